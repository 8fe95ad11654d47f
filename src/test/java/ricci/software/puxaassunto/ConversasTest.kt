/*
 * Opens Conversas for a theme code over the installed content database and checks what the screen
 * shows and starts. The checks cover the phrase list in the saved order, its search, the floating
 * button's dialog, the menu entries leading to FavoritasConversa and LoginActivity, and taps that
 * open Copiar while moving a counter kept in preferences. Rows are read through
 * BancoAntigo.frases, which waits until the adapter holds the count asked for, so each check
 * follows the list's reload. One test adds rows to a theme to check that the list loads in pages
 * of 150.
 */
package ricci.software.puxaassunto

import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.utils.Shareds
import data.DatabaseHelper
import model.Frase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import riccisoftware.puxaassunto.R

@RunWith(RobolectricTestRunner::class)
class ConversasTest {

    /**
     * The search view is the action view of item_search in the screen's options menu, reached
     * through Listas.menu.
     */
    private fun busca(conversas: Conversas) =
        Listas.menu(conversas, R.id.item_search).findItem(R.id.item_search).actionView as SearchView

    @Test
    fun frasesDoTemaBuscaFavoritasSugestaoEFrase() {
        val app = BancoAntigo.instala()
        val prefs = Shareds(app)
        // The order is saved before the screen opens, so the first load already uses A-Z.
        prefs.putInt(app.getString(R.string.tagSortFrases), 1)
        val conversas: Conversas = BancoAntigo.abre("temacod" to "37")
        val lista = conversas.findViewById<RecyclerView>(R.id.recy)
        assertEquals("Frases de motivação", conversas.title)
        // The saved order (A-Z).
        assertEquals(listOf("Grandes caminhadas começam com um pequeno passo.",
            "Não importa o quão devagar você vá, desde que não pare.",
            "O esforço de hoje é o resultado de amanhã."), BancoAntigo.frases(lista, 3))
        assertEquals(1, conversas.findViewById<LinearLayout>(R.id.bannerview).childCount)

        // Submitting "devagar" narrows the three phrases of theme 37 to the one that contains it.
        busca(conversas).setQuery("devagar", true)
        assertEquals(listOf("Não importa o quão devagar você vá, desde que não pare."), BancoAntigo.frases(lista, 1))

        conversas.findViewById<View>(R.id.fab).performClick()
        assertNotNull(Listas.dialogo(app.getString(R.string.titulo_fab_antiga)))

        Listas.tocaMenu(conversas, R.id.item2)
        val favoritas = Telas.proximaTela(conversas)
        assertEquals(FavoritasConversa::class.java.name, favoritas.component!!.className)
        assertEquals("37", favoritas.getStringExtra("temacod"))
        assertEquals("Frases de motivação", favoritas.getStringExtra("titulo"))

        // No user: the suggestion asks to sign in first.
        Listas.tocaMenu(conversas, R.id.item3)
        val login = Telas.proximaTela(conversas)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(10, login.getIntExtra("request", 0))

        // A tap opens the phrase in Copiar; the 7th tap since the last ad shows the next one.
        val contador = app.getString(R.string.tagIntersitTemas)
        // With the counter at 7 the tap restarts it, so it reads 1 after this tap and 2 after the
        // next, as the two checks below show.
        prefs.putInt(contador, 7)
        Listas.linha(lista, 0).performClick()
        val copiar = Telas.proximaTela(conversas)
        assertEquals(Copiar::class.java.name, copiar.component!!.className)
        // After the "devagar" search the list has one row, so row 0 is that phrase, id 3701.
        assertEquals(3701, copiar.getParcelableExtra<Frase>("adapter")!!.id)
        assertEquals(1, prefs.getInt(contador))
        Listas.linha(lista, 0).performClick()
        assertEquals(2, prefs.getInt(contador))
    }

    @Test
    fun fimDaPaginaDe150CarregaAProxima() {
        val banco = DatabaseHelper(BancoAntigo.instala())
        // Adds 148 phrases with ids 1204 to 1351 to theme 12; together with the rows the theme
        // already holds, that makes 151, one more than a page of 150, as the counts below show.
        for (n in 4..151) banco.insertFrase(Frase(1200 + n, "Frase $n", "", 12, 0, "", 1))
        val conversas: Conversas = BancoAntigo.abre("temacod" to "12")
        val lista = conversas.findViewById<RecyclerView>(R.id.recy)
        assertTrue(Telas.espera { lista.adapter?.itemCount == 150 })
        // Reaching row 149, the last row of the first page, makes the list load the next page.
        Listas.linha(lista, 149)
        assertTrue(Telas.espera { lista.adapter!!.itemCount == 151 })
        assertEquals("Bom dia! Que o seu dia seja leve e cheio de coisas boas.", Listas.textos(lista, 150)[0])
        // A short page was the last one: the end of the list loads nothing more.
        Listas.linha(lista, 150)
        // The condition never holds, so this call only lets time pass; the count must still be 151
        // afterwards.
        Telas.espera(2) { false }
        assertEquals(151, lista.adapter!!.itemCount)
    }

    @Test
    fun buscaSemResultadoEsvaziaAListaEFecharVolta() {
        BancoAntigo.instala()
        val conversas: Conversas = BancoAntigo.abre("temacod" to "37")
        val lista = conversas.findViewById<RecyclerView>(R.id.recy)
        BancoAntigo.frases(lista, 3)
        val busca = busca(conversas)
        busca.setQuery("xyz", true)
        BancoAntigo.frases(lista, 0)
        // An empty query followed by closing the search view must bring back all 3 rows of the
        // theme.
        busca.setQuery("", false)
        busca.isIconified = true
        BancoAntigo.frases(lista, 3)
    }
}

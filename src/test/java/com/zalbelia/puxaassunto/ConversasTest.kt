/*
 * Exercises ActivityConversas, the phrase list of one theme, which gets the theme as Gson JSON
 * under "tema". It covers paging by 100, search through the toolbar SearchView and the row buttons
 * for favouriting, sharing and copying. It also covers the theme's favourites screen, the round
 * trip through ActivityCopiar whose result updates a row's icon, and a sort dialog whose choice
 * carries over to a newly opened list. Lists fill asynchronously, so every count is awaited with
 * Telas.espera.
 */
package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.models.Frase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConversasTest {

    /** The phrases of a theme, opened as FragmentTemas opens them. */
    private fun abreConversas(contexto: Context, temCod: Int): ActivityConversas {
        val tema = TemaAssetDAO(contexto).buscaPorId(temCod)
        return Telas.abre(Intent(contexto, ActivityConversas::class.java).putExtra("tema", Gson().toJson(tema)))
    }

    private fun lista(activity: Activity): RecyclerView = activity.findViewById(R.id.recycler)

    private fun busca(activity: Activity): SearchView {
        // The search view is the action view of item_search. Setting isIconified to false expands
        // it so that setQuery acts on an open field.
        val busca = Listas.menu(activity, R.id.item_search).findItem(R.id.item_search).actionView as SearchView
        busca.isIconified = false
        return busca
    }

    private fun icone(linha: View): Int =
        shadowOf(linha.findViewById<ImageView>(R.id.btn_favoritas).drawable).createdFromResId

    @Test
    fun paginasBuscaOrdemEAcoesDasLinhas() {
        val inicio = Telas.iniciaInstalacaoNova()

        // Pages of 100: a theme of 134 phrases loads the rest when scrolled to the end.
        val dao = FraseAssetDAO(inicio)
        // Adds 130 phrases, codes 60001 to 60130, to theme 51. With its own 4 phrases the theme
        // then has 134.
        for (n in 1..130) dao.grava(Frase().apply { codigo = 60000 + n; texto = "Piada $n"; autor = ""; temaCod = 51 })
        val humor = abreConversas(inicio, 51)
        assertTrue(Telas.espera { lista(humor).adapter?.itemCount == 100 })
        // Bringing row 99, the last of the first page, into view makes the list load the next
        // page.
        Listas.linha(lista(humor), 99)
        // 100 from the first page plus the remaining 34.
        assertTrue(Telas.espera { lista(humor).adapter?.itemCount == 134 })

        val conversas = abreConversas(inicio, 37)
        val lista = lista(conversas)
        assertEquals("Frases de motivação", conversas.title)
        // Theme 37 has 6 phrases, the newest order putting the proverb first.
        assertTrue(Telas.espera { lista.adapter?.itemCount == 6 })
        assertEquals("Devagar se vai ao longe.", Listas.textos(lista, 0)[0])

        // Search, and closing it.
        val busca = busca(conversas)
        busca.setQuery("devagar", true)
        // The lower-case search text still matches phrases that start with a capital, leaving 2
        // rows.
        assertTrue(Telas.espera { lista.adapter?.itemCount == 2 })
        // Clearing the text and collapsing the view brings back all 6 rows.
        busca.setQuery("", false)
        busca.isIconified = true
        assertTrue(Telas.espera { lista.adapter?.itemCount == 6 })

        // Row actions on "Devagar se vai ao longe." (Provérbio popular).
        val comAutor = "Devagar se vai ao longe.\n- Provérbio popular"
        // Favouriting switches the row's icon to the filled heart.
        Listas.linha(lista, 0).findViewById<View>(R.id.btn_favoritas).performClick()
        assertEquals(R.drawable.ic_favorite, icone(Listas.linha(lista, 0)))
        Listas.linha(lista, 0).findViewById<View>(R.id.btn_compartilhar).performClick()
        // The share button starts a chooser; the send intent is inside it under EXTRA_INTENT. Its
        // text is the phrase, a newline and the author after "- ".
        @Suppress("DEPRECATION")
        val envio = Telas.proximaTela(conversas).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(comAutor, envio.getStringExtra(Intent.EXTRA_TEXT))
        Listas.linha(lista, 0).findViewById<View>(R.id.btn_copiar).performClick()
        // Copying puts the same text, author included, on the clipboard and confirms it with a
        // toast.
        assertEquals(comAutor, Listas.areaDeTransferencia(conversas))
        assertEquals(conversas.getString(R.string.copiadoComSucesso), ShadowToast.getTextOfLatestToast())

        // The theme's favourites list it.
        Listas.tocaMenu(conversas, R.id.action_favoritas)
        val favoritas: ActivityFavoritasTema = Telas.abre(Telas.proximaTela(conversas))
        // Only the phrase favourited above is among the theme's favourites.
        assertTrue(Telas.espera { lista(favoritas).adapter?.itemCount == 1 })
        assertEquals("Devagar se vai ao longe.", Listas.textos(lista(favoritas), 0)[0])

        // Opening the phrase and unfavouring it there: the row follows on return.
        Listas.linha(lista, 0).findViewById<View>(R.id.constraint_card_conteudo).performClick()
        // The card starts ActivityCopiar for a result. The same intent opens it here and routes
        // its result back below.
        val pedido = Telas.proximaTela(conversas)
        val copiar: ActivityCopiar = Telas.abre(pedido)
        copiar.findViewById<View>(R.id.btn_favoritar).performClick()
        copiar.onBackPressedDispatcher.onBackPressed()
        assertTrue(copiar.isFinishing)
        // Passing Copiar's result back lets the list refresh the row, so the icon shows the
        // unfavouring done there.
        shadowOf(conversas).receiveResult(pedido, shadowOf(copiar).resultCode, shadowOf(copiar).resultIntent)
        assertEquals(R.drawable.ic_favorite_border, icone(Listas.linha(lista, 0)))

        // Sort dialog: recent is the start; A–Z and Z–A reorder, and the choice is remembered.
        val titulo = conversas.getString(R.string.ordenacaoFrases)
        // Each round first checks the option left by the one before: recent at the start, then A–Z
        // from the first round.
        for ((radio, primeira) in listOf(
            R.id.radio_az to "Acredite no seu potencial e comece agora.",
            R.id.radio_za to "Quem sabe faz a hora, não espera acontecer.",
        )) {
            Listas.tocaMenu(conversas, R.id.action_filter)
            val dialogo = checkNotNull(Listas.dialogo(titulo))
            val marcada = if (radio == R.id.radio_az) R.id.radio_recente else R.id.radio_az
            assertTrue(dialogo.findViewById<RadioButton>(marcada).isChecked)
            dialogo.findViewById<RadioButton>(radio).performClick()
            dialogo.findViewById<View>(R.id.bt_positivo).performClick()
            // The list reorders asynchronously, so the test waits for the expected first phrase
            // and shows it on failure.
            assertTrue(primeira, Telas.espera { Listas.textos(lista, 0).firstOrNull() == primeira })
        }
        // A new screen for the same theme opens in Z–A order, so the choice is stored rather than
        // kept by one activity.
        val outra = abreConversas(inicio, 37)
        assertTrue(Telas.espera { lista(outra).adapter?.itemCount == 6 })
        assertEquals("Quem sabe faz a hora, não espera acontecer.", Listas.textos(lista(outra), 0)[0])
    }

    @Test
    fun buscaSemResultadoMostraNenhumRegistro() {
        val inicio = Telas.iniciaInstalacaoNova()
        val conversas = abreConversas(inicio, 37)
        assertTrue(Telas.espera { lista(conversas).adapter?.itemCount == 6 })
        busca(conversas).setQuery("xyz", true)
        val aviso = conversas.getString(R.string.nenhumRegistroEncontrado)
        // "xyz" matches no phrase, so the nenhumRegistroEncontrado message appears.
        assertTrue(Telas.espera { aviso in Telas.textos(conversas.window.decorView) })
        // The list's container is hidden (GONE) while the message shows.
        assertEquals(View.GONE, conversas.findViewById<View>(R.id.constraint_recycler).visibility)
    }
}

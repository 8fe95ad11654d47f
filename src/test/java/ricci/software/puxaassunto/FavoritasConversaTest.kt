/*
 * Opens FavoritasConversa for a theme code and title. It checks that the list holds only that
 * theme's favourites, filters them by search, takes back the edit made in Copiar, and shows the
 * empty message for a theme without favourites. Phrases 3701 and 3702 are marked as favourites
 * before the screen opens, so the first load has them.
 */
package ricci.software.puxaassunto

import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import data.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import riccisoftware.puxaassunto.R

@RunWith(RobolectricTestRunner::class)
class FavoritasConversaTest {

    @Test
    fun favoritasDoTemaBuscaCopiarEVazio() {
        val banco = DatabaseHelper(BancoAntigo.instala())
        banco.saveFavorite(3701, 1)
        banco.saveFavorite(3702, 1)
        val favoritas: FavoritasConversa = BancoAntigo.abre("temacod" to "37", "titulo" to "Motivação")
        val lista = favoritas.findViewById<RecyclerView>(R.id.recy)
        assertEquals("Favoritas", favoritas.supportActionBar!!.subtitle)
        assertEquals(listOf("Grandes caminhadas começam com um pequeno passo.",
            "Não importa o quão devagar você vá, desde que não pare."), BancoAntigo.frases(lista, 2))

        val barra = favoritas.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        // The toolbar's menu is filled after the screen starts, so the test waits for the search
        // item before using it.
        Telas.espera { barra.menu.findItem(R.id.item_search) != null }
        (barra.menu.findItem(R.id.item_search).actionView as SearchView).setQuery("devagar", true)
        assertEquals(listOf("Não importa o quão devagar você vá, desde que não pare."), BancoAntigo.frases(lista, 1))

        // A tap opens Copiar; its edit comes back into the row.
        Listas.linha(lista, 0).performClick()
        val abrir = Telas.proximaTela(favoritas)
        val copiar: Copiar = Telas.abre(abrir)
        copiar.findViewById<EditText>(R.id.text_textos).setText("Não pare.")
        copiar.onBackPressed()
        // receiveResult delivers Copiar's code 11 and result intent to the list screen as the
        // reply to the intent that opened Copiar; the row then takes the edited text.
        shadowOf(favoritas).receiveResult(abrir, 11, shadowOf(copiar).resultIntent)
        Telas.espera { Listas.textos(lista, 0)[0] == "Não pare." }
        assertEquals("Não pare.", Listas.textos(lista, 0)[0])

        // A theme with no favourites shows the empty message.
        val vazia: FavoritasConversa = BancoAntigo.abre("temacod" to "12", "titulo" to "Bom dia")
        val aviso = vazia.findViewById<TextView>(R.id.text_vazio)
        Telas.espera { aviso.visibility == View.VISIBLE }
        assertEquals("Nenhuma frase favorita em Bom dia por enquanto.", aviso.text.toString())
        assertEquals(View.GONE, vazia.findViewById<View>(R.id.recy).visibility)
    }
}

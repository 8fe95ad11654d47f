/*
 * Goes through the search and favourites sections of the home screen's drawer and the actions each
 * list row offers. A search fills FragmentPesquisa's list. Its first row is favourited, copied and
 * shared, and a tap on the second opens ActivityCopiar for a result. The favourites section then
 * shows the phrase on its first tab, and the result sent back from ActivityCopiar after
 * unfavouriting refreshes that row. A counter kept in Shareds under TAG_PROPAG_CONVERSAS counts
 * every phrase opened along the way.
 */
package com.zalbelia.puxaassunto

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.ui.PagerAdapter
import com.zalbelia.puxaassunto.ui.favoritas.FragmentFavoritas
import com.zalbelia.puxaassunto.ui.favoritas.tabs.frases.FragmentFrasesFavoritas
import com.zalbelia.puxaassunto.ui.pesquisa.FragmentPesquisa
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritasPesquisaTest {

    /** Picks a section in the home screen's drawer and waits for its fragment's view. */
    private fun <T : Fragment> abreSecao(inicio: ActivityInicio, item: Int): T {
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // The fragment is only usable once its view exists, so the wait checks for the view and
        // not just the fragment before returning it.
        Telas.espera { inicio.supportFragmentManager.findFragmentById(R.id.frameLayout)?.view != null }
        // The cast is unchecked, so a wrong T fails only where the caller first uses the result as
        // that type.
        @Suppress("UNCHECKED_CAST")
        return inicio.supportFragmentManager.findFragmentById(R.id.frameLayout) as T
    }

    /** The row at pos of a list, once it is laid out. */
    private fun linha(lista: RecyclerView, pos: Int): View {
        // Rows are bound only after layout, so asking too early gives no holder; the wait lets the
        // list lay out first.
        Telas.espera { lista.findViewHolderForAdapterPosition(pos) != null }
        return lista.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Compares constant states because the button holds its own drawable instance; equal states
     * mean it was made from ic_favorite.
     */
    private fun favoritaMarcada(linha: View): Boolean =
        linha.findViewById<ImageButton>(R.id.btn_favoritas).drawable.constantState ==
            ContextCompat.getDrawable(linha.context, R.drawable.ic_favorite)!!.constantState

    @Test
    fun pesquisaEFavoritasComAcoesDasLinhas() {
        val inicio = Telas.iniciaInstalacaoNova()
        val propaganda = inicio.getString(R.string.TAG_PROPAG_CONVERSAS)

        // Search over all phrases: nothing found first, then the phrases that match.
        val pesquisa: FragmentPesquisa = abreSecao(inicio, R.id.nav_pesquisa)
        assertTrue(inicio.getString(R.string.utilizeABusca) in Telas.textos(pesquisa.requireView()))
        val toolbar = inicio.findViewById<Toolbar>(R.id.toolbar)
        Telas.espera { toolbar.menu.findItem(R.id.item_search) != null }
        val busca = toolbar.menu.findItem(R.id.item_search).actionView as SearchView
        // A query that matches nothing must show the empty message before a real query is tried.
        busca.setQuery("xyzzy", true)
        Telas.espera { inicio.getString(R.string.nenhumRegistroEncontrado) in Telas.textos(pesquisa.requireView()) }
        busca.setQuery("bom dia", true)
        // Five phrases match "bom dia" in the content database, with "Bom dia! Dormiu bem?" in
        // first place.
        Telas.espera { pesquisa.recyclerFrases?.itemCount == 5 }
        val resultados = pesquisa.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertEquals("Bom dia! Dormiu bem?", linha(resultados, 0).findViewById<android.widget.TextView>(R.id.tvTexto).text.toString())

        // Favourite, copy and share the first row; open the second in ActivityCopiar.
        linha(resultados, 0).findViewById<View>(R.id.btn_favoritas).performClick()
        // The icon changes only after the click's work is done, so the row is waited on rather
        // than read at once.
        Telas.espera { favoritaMarcada(linha(resultados, 0)) }
        linha(resultados, 0).findViewById<View>(R.id.btn_copiar).performClick()
        val clipboard = inicio.getSystemService(ClipboardManager::class.java)
        assertEquals("Bom dia! Dormiu bem?", clipboard.primaryClip!!.getItemAt(0).text.toString())
        linha(resultados, 0).findViewById<View>(R.id.btn_compartilhar).performClick()
        // Sharing wraps a send intent, which carries the phrase as EXTRA_TEXT, inside a chooser.
        val chooser = shadowOf(inicio).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals("Bom dia! Dormiu bem?", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        linha(resultados, 1).findViewById<View>(R.id.constraint_card_conteudo).performClick()
        val aberta = shadowOf(inicio).nextStartedActivityForResult.intent
        assertEquals(ActivityCopiar::class.java.name, aberta.component!!.className)
        // Row 1 holds phrase 1205, sent as Gson JSON just as the lists send it.
        assertEquals(1205, Gson().fromJson(aberta.getStringExtra("frase"), Frase::class.java).codigo)
        // Opening a phrase counts towards the phrase interstitial.
        assertEquals(1, Shareds(inicio).getInt(propaganda))

        // Favourites: the messages tab holds the phrase; the phrases tab has nothing.
        val favoritas: FragmentFavoritas = abreSecao(inicio, R.id.nav_favoritas)
        val paginas = favoritas.requireView().findViewById<ViewPager2>(R.id.viewpager).adapter as PagerAdapter
        val mensagens = paginas.mFragmentList[0] as FragmentFrasesFavoritas
        // Tab 0 of the pager holds the favourited phrase; its list is waited on until it has its
        // single row.
        Telas.espera { mensagens.recyclerFrases?.itemCount == 1 }
        val lista = mensagens.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertEquals("Bom dia! Dormiu bem?", linha(lista, 0).findViewById<android.widget.TextView>(R.id.tvTexto).text.toString())

        // Opening it and unfavouriting it in ActivityCopiar refreshes its row on return.
        linha(lista, 0).findViewById<View>(R.id.constraint_card_conteudo).performClick()
        val pedido = shadowOf(inicio).nextStartedActivityForResult
        val copiar: ActivityCopiar = Telas.abre(pedido.intent)
        copiar.findViewById<View>(R.id.btn_favoritar).performClick()
        // Hands ActivityCopiar's result code and intent back to the home screen as the system
        // would on return, which is what makes the list update the row.
        shadowOf(inicio).receiveResult(pedido.intent, shadowOf(copiar).resultCode, shadowOf(copiar).resultIntent)
        Telas.espera { !favoritaMarcada(linha(lista, 0)) }
        // The second phrase opened in this run raises the counter to 2.
        assertEquals(2, Shareds(inicio).getInt(propaganda))

        // Tab 1's fragment may only get its view once it is selected, so the view is checked for
        // null before its texts are read.
        favoritas.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val frases = paginas.mFragmentList[1] as FragmentFrasesFavoritas
        assertTrue(Telas.espera {
            frases.view != null && inicio.getString(R.string.nenhumRegistroEncontrado) in Telas.textos(frases.requireView())
        })
    }
}

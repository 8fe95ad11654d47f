/*
 * Exercises the home screen's theme list on a fresh install with no server. It covers switching
 * from one column to a two-column grid, and that a later ActivityInicio keeps that choice. It also
 * covers filtering through the search action, the empty-result message, and what a tap on a theme
 * stores and opens. The private helpers read the RecyclerView, its GridLayoutManager span count,
 * and the SearchView reached through the options menu.
 */
package com.zalbelia.puxaassunto

import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.models.Tema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemasTest {

    /**
     * Nullable so that callers can wait for the list on a screen still loading, as the check on
     * the second ActivityInicio does.
     */
    private fun lista(inicio: ActivityInicio): RecyclerView? = inicio.findViewById(R.id.recycler)

    /**
     * The span count is how the mode is read: 1 for the list, 2 for the grid.
     */
    private fun colunas(inicio: ActivityInicio) = (lista(inicio)!!.layoutManager as GridLayoutManager).spanCount

    private fun busca(inicio: ActivityInicio): SearchView {
        // The search widget is the action view of item_search. Setting isIconified to false
        // expands it, as a tap on the icon would.
        val busca = Listas.menu(inicio, R.id.item_search).findItem(R.id.item_search).actionView as SearchView
        busca.isIconified = false
        return busca
    }

    @Test
    fun listaOuGradeFiltroEToqueNoTema() {
        val inicio = Telas.iniciaInstalacaoNova()
        val lista = lista(inicio)!!
        // Eight themes make up the content database of a fresh install.
        assertEquals(8, lista.adapter!!.itemCount)

        // A fresh install shows one column; action_tema switches to the grid and is remembered.
        assertEquals(1, colunas(inicio))
        val modo = Listas.menu(inicio, R.id.action_tema).findItem(R.id.action_tema)
        // The title names the mode the item switches to. It reads visualizarEmBaloes while the
        // list shows and visualizarEmLista once the grid is on.
        assertEquals(inicio.getString(R.string.visualizarEmBaloes), modo.title)
        Listas.tocaMenu(inicio, R.id.action_tema)
        assertEquals(2, colunas(inicio))
        assertEquals(8, lista.adapter!!.itemCount)
        assertEquals(inicio.getString(R.string.visualizarEmLista), modo.title)
        // A screen built from scratch shows that the grid choice is stored, not held by the first
        // screen.
        val outra = Robolectric.buildActivity(ActivityInicio::class.java).setup().get()
        assertTrue(Telas.espera { lista(outra)?.adapter != null })
        assertEquals(2, colunas(outra))

        // Typing filters; closing the search brings every theme back.
        val busca = busca(inicio)
        busca.setQuery("amiz", false)
        // "amiz" leaves one theme, and row 0 shows Amizade.
        assertEquals(1, lista.adapter!!.itemCount)
        assertTrue("Amizade" in Listas.textos(lista, 0))
        busca.setQuery("", false)
        busca.isIconified = true
        assertEquals(8, lista.adapter!!.itemCount)

        // A tap counts the visit (order +1, status capped at 2, no new phrases) and opens the
        // theme's phrases.
        Listas.linha(lista, "Humor").findViewById<View>(R.id.constraintTudo).performClick()
        // The theme is sent as JSON in the tema extra. The same fields are checked on that copy
        // and on the stored theme 51, so both must agree: order goes from 0 to 1 after one tap.
        val pedido = Telas.proximaTela(inicio)
        val enviado = Gson().fromJson(pedido.getStringExtra("tema"), Tema::class.java)
        for (tema in listOf(enviado, TemaAssetDAO(inicio).buscaPorId(51)!!)) {
            assertEquals(51, tema.id)
            assertEquals(1, tema.ordem)
            assertEquals(2, tema.status)
            assertEquals(0, tema.novas)
        }
        val conversas: ActivityConversas = Telas.abre(pedido)
        assertEquals("Frases de humor", conversas.title)
        // Humor's phrases load after set-up, so the count of 4 is waited for.
        assertTrue(Telas.espera { conversas.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 4 })
    }

    @Test
    fun buscaSemTemaMostraNadaEncontrado() {
        val inicio = Telas.iniciaInstalacaoNova()
        busca(inicio).setQuery("xyz", false)
        // The message nadaEncontrado is shown, and the list's container is hidden with GONE rather
        // than left empty.
        assertTrue(inicio.getString(R.string.nadaEncontrado) in Telas.textos(inicio.window.decorView))
        assertEquals(View.GONE, inicio.findViewById<View>(R.id.constraint_recycler).visibility)
    }
}

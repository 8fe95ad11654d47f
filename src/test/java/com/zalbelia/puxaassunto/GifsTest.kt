/*
 * Runs the GIF section against a server started by ServidorTeste, whose data folder is given more
 * GIFs before it starts. The first case goes from trending to a search with a second page. It then
 * opens a GIF in ActivityCompartilhaGif, checks the downloaded file and the FileProvider share,
 * and checks that the share is recorded on the server. The second case checks that a next page is
 * dropped when the search has changed or the request fails, leaving the list as it was.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalbelia.puxaassunto.models.GifMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GifsTest {

    /**
     * Stops the server after each case, even one that failed, so the next case starts its own.
     */
    @After
    fun para() = ServidorTeste.para()

    /** 36 more GIFs tagged "gato" (ids 8470001…), so that a search for them has a second page. */
    private fun maisGifs(dados: File) {
        val arquivo = File(dados, "gifs.json")
        val gifs = JsonParser.parseString(arquivo.readText()).asJsonArray
        // Every copy reuses the same files, so only the id, the title and the tag tell them apart.
        for (i in 1..36) gifs.add(JsonObject().apply {
            addProperty("id", (8470000 + i).toString())
            addProperty("titulo", "Gato $i")
            add("tags", JsonParser.parseString("[\"gato\"]"))
            addProperty("arquivo", "abraco.gif")
            addProperty("arquivo_tiny", "abraco-tiny.gif")
        })
        arquivo.writeText(gifs.toString())
    }

    @Test
    fun tendenciasPesquisaProximaPaginaECompartilhamento() {
        // The lambda edits the data folder before the server serves it; the folder is returned so
        // the records the server writes can be read later.
        val dados = ServidorTeste.inicia { maisGifs(it) }
        val inicio = Telas.iniciaInstalacaoNova()
        TelasServidor.abreSecao(inicio, R.id.nav_gif)

        // Trending: one page of 40 of the 48 GIFs, after the anonymous id.
        val lista = { inicio.findViewById<RecyclerView>(R.id.recycler) }
        assertTrue(Telas.espera { lista().adapter?.itemCount == 40 })
        // The anonymous id is already recorded by this point, and is kept so the share record can
        // be matched against it later.
        val anonId = TelasServidor.linhas(dados, "anonids.json")[0].asJsonObject["anon_id"].asString

        // A search that finds nothing says so.
        val busca = inicio.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_search).actionView as SearchView
        busca.setQuery("xyzw", true)
        assertTrue(Telas.espera { "Nada encontrado" in Telas.textos(inicio.window.decorView) })

        // A search gives its first page of 32; scrolling to its end brings the other 4.
        busca.setQuery("gato", true)
        // The first page holds 32. Scrolling to row 31, the last, asks for the next page: 32 + 4 =
        // 36.
        assertTrue(Telas.espera { lista().adapter?.itemCount == 32 })
        lista().scrollToPosition(31)
        assertTrue(Telas.espera { lista().adapter?.itemCount == 36 })

        // A tap opens the GIF, which is downloaded and then shared through the FileProvider.
        lista().scrollToPosition(0)
        // After the scroll, the list may need a layout pass before row 0 has a holder.
        Telas.espera { lista().findViewHolderForAdapterPosition(0) != null }
        lista().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pedido = shadowOf(inicio).nextStartedActivity
        assertEquals(8470001, Gson().fromJson(pedido.getStringExtra("gif"), GifMedia::class.java).id)
        val compartilha: ActivityCompartilhaGif = Telas.abre(pedido)
        val botao = compartilha.findViewById<View>(R.id.btn_compartilhar)
        // The share button only becomes visible once the download has finished.
        assertTrue(Telas.espera { botao.visibility == View.VISIBLE })
        val baixado = File(compartilha.filesDir, "riccisoftware.puxaassunto/gifs/8470001.gif")
        // A length equal to the server's source file shows that the whole GIF was stored.
        assertEquals(File(dados, "gifs/abraco.gif").length(), baixado.length())

        botao.performClick()
        val chooser = shadowOf(compartilha).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/gif", envio.type)
        @Suppress("DEPRECATION")
        val uri = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The content URI carries the provider's authority, the folder path and the GIF's id as
        // the file name.
        assertEquals("content://com.zalbelia.puxaassunto.provider/gifs_internos/8470001.gif", uri.toString())

        // The share is registered with the GIF's id and the anonymous id.
        assertTrue(Telas.espera { TelasServidor.linhas(dados, "compartilhamentos.json").size() == 1 })
        val registro = TelasServidor.linhas(dados, "compartilhamentos.json")[0].asJsonObject
        assertEquals("8470001", registro["id"].asString)
        assertEquals(anonId, registro["anon_id"].asString)
    }

    @Test
    fun paginaDeUmaPesquisaTrocadaOuQueFalhaNaoMexeNaLista() {
        ServidorTeste.inicia { maisGifs(it) }
        val inicio = Telas.iniciaInstalacaoNova()
        TelasServidor.abreSecao(inicio, R.id.nav_gif)
        val lista = { inicio.findViewById<RecyclerView>(R.id.recycler) }
        val carregaMais = { inicio.findViewById<View>(R.id.constraind_load).visibility }
        assertTrue(Telas.espera { lista().adapter?.itemCount == 40 })
        val busca = inicio.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_search).actionView as SearchView

        // A new search is submitted while the next page of the one before is on its way.
        busca.setQuery("gato", true)
        assertTrue(Telas.espera { lista().adapter?.itemCount == 32 })
        lista().scrollToPosition(31)
        // The loading view is still showing, with the "gato" next page pending, when the new
        // search goes out.
        assertTrue(Telas.espera { carregaMais() == View.VISIBLE })
        busca.setQuery("café", true)
        assertTrue(Telas.espera { lista().adapter?.itemCount == 2 })
        // The condition never holds, so the wait runs out its full limit, giving the stale page
        // time to arrive. The list must still hold only the two "café" results.
        Telas.espera(2) { false }
        assertEquals(2, lista().adapter!!.itemCount)
        assertEquals(View.GONE, carregaMais())

        // A next page that fails leaves the results already shown.
        busca.setQuery("gato", true)
        assertTrue(Telas.espera { lista().adapter?.itemCount == 32 })
        // With the server gone, the next-page request fails.
        ServidorTeste.para()
        lista().scrollToPosition(31)
        assertTrue(Telas.espera { carregaMais() == View.GONE })
        // After the failure the loading view hides, but the list stays shown with its 32 rows.
        assertEquals(View.VISIBLE, inicio.findViewById<View>(R.id.constraint_recycler).visibility)
        assertEquals(32, lista().adapter!!.itemCount)
    }
}

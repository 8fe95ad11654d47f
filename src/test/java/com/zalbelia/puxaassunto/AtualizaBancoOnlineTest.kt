/*
 * Checks the online content update against ServidorTeste. The themes FAB starts
 * ActivityAtualizaBanco for a result, the user accepts the "Novas frases disponíveis" dialog, and
 * the download runs until the screen finishes. Its result is then passed to ActivityInicio with
 * receiveResult, as onActivityResult would get it. After that the home list count, the theme and
 * phrase DAOs and the stored VERSAO value are checked. The second test grows the served files so
 * that the themes come in more than one page.
 */
package com.zalbelia.puxaassunto

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.google.gson.JsonParser
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AtualizaBancoOnlineTest {

    /**
     * Stops the server after every test, failing ones included, so the next inicia starts from its
     * own data.
     */
    @After
    fun para() = ServidorTeste.para()

    /** The themes FAB starts ActivityAtualizaBanco for its result. */
    private fun abreAtualizacao(inicio: ActivityInicio): Pair<ActivityAtualizaBanco, android.content.Intent> {
        inicio.findViewById<View>(R.id.fab).performClick()
        // receiveResult later matches the result to this request by its intent, so abreAtualizacao
        // returns the intent together with the opened screen.
        val pedido = shadowOf(inicio).nextStartedActivityForResult
        return Telas.abre<ActivityAtualizaBanco>(pedido.intent) to pedido.intent
    }

    @Test
    fun temasEFrasesNovosDoServidorChegamAoBancoEALista() {
        ServidorTeste.inicia()
        val inicio = Telas.iniciaInstalacaoNova()
        val lista = inicio.findViewById<RecyclerView>(R.id.recycler)
        // A fresh install lists 8 themes before any update.
        assertEquals(8, lista.adapter!!.itemCount)

        // The server has version 334 of the content: the app asks before downloading it.
        val (atualiza, pedido) = abreAtualizacao(inicio)
        assertTrue(Telas.espera { Listas.dialogo("Novas frases disponíveis") != null })
        Listas.dialogo("Novas frases disponíveis")!!.findViewById<Button>(R.id.bt_positivo).performClick()
        // Downloading and writing the content takes longer than the other steps, so espera gets
        // the larger limit of 30.
        assertTrue(Telas.espera(30) { atualiza.isFinishing })
        // Passes the result code and intent that ActivityAtualizaBanco set to the home screen,
        // which then reloads its list.
        shadowOf(inicio).receiveResult(pedido, shadowOf(atualiza).resultCode, shadowOf(atualiza).resultIntent)

        // Its two new themes head the list (they are new), their phrases are in the database.
        assertEquals(10, inicio.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        val textos = { Telas.textos(inicio.window.decorView) }
        // The row texts are bound asynchronously, so the test waits for both titles and prints the
        // texts it found if it fails.
        assertTrue(textos().toString(), Telas.espera { "Boa noite" in textos() && "Gratidão" in textos() })
        // Theme 60 now has 5 phrases, phrase 6001 is stored, and theme 12 ends up with 8.
        assertEquals(5, FraseAssetDAO(inicio).buscaTodasTotal(null, 60))
        assertEquals("Boa noite! Como foi o seu dia?", FraseAssetDAO(inicio).buscaPorId(6001)!!.texto)
        assertEquals(8, FraseAssetDAO(inicio).buscaTodasTotal(null, 12))
        // The VERSAO table now records 334, the server's version, which is what the second visit
        // compares against.
        assertEquals("334", BancoAsset(inicio).tabelaVersao("VERSAO"))

        // Nothing newer on the server now: the database is up to date.
        abreAtualizacao(inicio)
        // The server offers nothing newer than the stored 334, so the screen says "Banco
        // atualizado" instead of offering a download.
        assertTrue(Telas.espera { Listas.dialogo("Banco atualizado") != null })
    }

    @Test
    fun temasQueNaoCabemNumaPaginaChegamTodosAntesDasFrases() {
        // 60 more new themes, so that the server sends them in two pages, one with a phrase.
        ServidorTeste.inicia { dados ->
            val temas = File(dados, "temas.json")
            val lista = JsonParser.parseString(temas.readText()).asJsonArray
            // Appends themes 101 to 160 to the served temas.json, all with status 2 and version
            // 334, on top of the server's own new themes.
            for (i in 101..160) lista.add(JsonParser.parseString(
                """{"id": $i, "descricao": "Tema $i", "titulo": "Tema $i", "notificacao": 0, "ordem": 0, "status": 2, "tipo": 1, "versao": 334}"""))
            temas.writeText(lista.toString())
            val frases = File(dados, "frases.json")
            val novas = JsonParser.parseString(frases.readText()).asJsonArray
            // Phrase 16001 belongs to theme 160, the last theme added, so it checks that the
            // phrases arrive after every theme page, the last one included.
            novas.add(JsonParser.parseString("""{"id_app": 16001, "texto": "Do último tema", "autor": "", "tema_id": 160, "versao": 334}"""))
            frases.writeText(novas.toString())
        }
        val inicio = Telas.iniciaInstalacaoNova()
        val (atualiza, pedido) = abreAtualizacao(inicio)
        assertTrue(Telas.espera { Listas.dialogo("Novas frases disponíveis") != null })
        Listas.dialogo("Novas frases disponíveis")!!.findViewById<Button>(R.id.bt_positivo).performClick()
        assertTrue(Telas.espera(30) { atualiza.isFinishing })
        shadowOf(inicio).receiveResult(pedido, shadowOf(atualiza).resultCode, shadowOf(atualiza).resultIntent)

        // 8 original themes plus 62 new ones: the 2 the server already had and the 60 added above.
        assertEquals(8 + 62, inicio.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        assertEquals("Tema 160", TemaAssetDAO(inicio).buscaPorId(160)!!.descricao)
        assertEquals("Boa noite! Como foi o seu dia?", FraseAssetDAO(inicio).buscaPorId(6001)!!.texto)
        // The phrase of the last page's theme was stored, as was the server's own phrase 6001
        // above.
        assertEquals("Do último tema", FraseAssetDAO(inicio).buscaPorId(16001)!!.texto)
    }
}

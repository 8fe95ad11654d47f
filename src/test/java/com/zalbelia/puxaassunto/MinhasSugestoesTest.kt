/*
 * Exercises the suggestions screen against the local server that ServidorTeste starts, after
 * sugestoes.json has been rewritten in its data copy. One test checks the accepted and pending
 * tabs, the per-card check for empty text, and sending an edited text and new theme back to the
 * server. The other checks that a failed second page of accepted suggestions hides the loading
 * view and shows the error dialog. Setup runs in a set order: register the account, start the
 * server with its data, open the app and sign in, then open ActivitySugestoes.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zalbelia.puxaassunto.ui.sugestoes.aceitas.FragmentSugestoesAceitas
import com.zalbelia.puxaassunto.ui.sugestoes.enviadas.FragmentSugestoes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MinhasSugestoesTest {

    /**
     * Signs out and stops the server after each test, so the next test can start its own server on
     * the same fixed port.
     */
    @After
    fun para() {
        TelasServidor.sai()
        ServidorTeste.para()
    }

    @Test
    fun aceitasPendentesETrocaDoTemaDeUmaPendente() {
        // The server holds one accepted suggestion of the user (it became phrase 1206), one
        // pending, and one pending of another user.
        val (email, uid) = TelasServidor.cadastra()
        val dados = ServidorTeste.inicia {
            File(it, "sugestoes.json").writeText("""[
              {"id": 1, "usuario_id": "$uid", "texto": "Bom dia! Dormiu bem?", "autor": "", "tema_id": 12, "status": 1, "id_app": 1206},
              {"id": 2, "usuario_id": "$uid", "texto": "Qual é a sua comida favorita?", "autor": "", "tema_id": 14, "status": 0, "id_app": null},
              {"id": 3, "usuario_id": "outro", "texto": "De outra pessoa", "autor": "", "tema_id": 14, "status": 0, "id_app": null},
              {"id": 4, "usuario_id": "$uid", "texto": "Gosta de viajar?", "autor": "", "tema_id": 14, "status": 0, "id_app": null}
            ]""")
        }
        val inicio = Telas.iniciaInstalacaoNova()
        TelasServidor.entra(inicio, email)
        val sugestoes: ActivitySugestoes = Telas.abre(Intent(inicio, ActivitySugestoes::class.java))
        // Looks the list up again on each call, since the pager creates the tab fragments and
        // their views after the screen opens. It yields null until a fragment of that class has a
        // view.
        val lista = { classe: Class<*> ->
            sugestoes.supportFragmentManager.fragments.firstOrNull { classe.isInstance(it) }?.view
                ?.findViewById<RecyclerView>(R.id.recycler)
        }

        // Accepted: the phrase it became, from the content database.
        assertTrue(Telas.espera { lista(FragmentSugestoesAceitas::class.java)?.adapter?.itemCount == 1 })
        // Of the user's rows only id 1 has status 1, so exactly one accepted card is expected,
        // showing the text of phrase 1206.
        TelasServidor.linha(lista(FragmentSugestoesAceitas::class.java)!!, R.id.tvTexto, "Bom dia! Dormiu bem?")

        // Pending: only the user's own, with their themes.
        sugestoes.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        // Ids 2 and 4 are the user's pending rows; id 3 belongs to another user and must not be
        // listed, hence a count of 2.
        assertTrue(Telas.espera { lista(FragmentSugestoes::class.java)?.adapter?.itemCount == 2 })
        val linha = TelasServidor.linha(lista(FragmentSugestoes::class.java)!!, R.id.edt_frase, "Qual é a sua comida favorita?")
        // The card of tema_id 14 is expected to show the theme named Paquera.
        assertEquals("Paquera", linha.findViewById<TextView>(R.id.tv_tema).text.toString())

        // An emptied text is refused on its own card (not on the other) and nothing is sent.
        val outra = TelasServidor.linha(lista(FragmentSugestoes::class.java)!!, R.id.edt_frase, "Gosta de viajar?")
        // Each card is emptied in turn while the other keeps its text, checking that the error
        // lands only on the card whose button was pressed.
        for ((vazia, cheia) in listOf(linha to outra, outra to linha)) {
            val edt = vazia.findViewById<EditText>(R.id.edt_frase)
            val texto = edt.text.toString()
            edt.setText("")
            vazia.findViewById<View>(R.id.btn_alterar).performClick()
            assertEquals("Vazio ou inválido", edt.error?.toString())
            assertEquals(null, cheia.findViewById<EditText>(R.id.edt_frase).error)
            // Text and error are put back so the next pass and the later edit start from the
            // card's original state.
            edt.setText(texto)
            edt.error = null
        }
        val frase = linha.findViewById<EditText>(R.id.edt_frase)

        // A new theme from ActivityListaTemas and the edited text are stored on the server.
        frase.setText("Qual é a sua comida preferida?")
        linha.findViewById<View>(R.id.tv_tema).performClick()
        // Tapping the theme opened ActivityListaTemas; escolheTema picks Amizade there and comes
        // back to the suggestions screen.
        TelasServidor.escolheTema(sugestoes, "Amizade")
        // The card is found again by its new theme text before its send button is pressed.
        TelasServidor.linha(lista(FragmentSugestoes::class.java)!!, R.id.tv_tema, "Amizade")
            .findViewById<View>(R.id.btn_alterar).performClick()
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == "Sucesso" })
        // Index 1 of the server file is the row with id 2, the one edited. It should now hold the
        // new text and tema_id 28, and still be pending with status 0.
        val pendente = TelasServidor.linhas(dados, "sugestoes.json")[1].asJsonObject
        assertEquals(28, pendente["tema_id"].asInt)
        assertEquals("Qual é a sua comida preferida?", pendente["texto"].asString)
        assertEquals(0, pendente["status"].asInt)
    }

    @Test
    fun paginaDeAceitasQueFalhaEscondeOCarregandoEAvisa() {
        // 60 accepted suggestions of the user: a first page of 50, then a second one.
        val (email, uid) = TelasServidor.cadastra()
        ServidorTeste.inicia {
            // Sixty accepted rows: the list fills a first page of 50 and needs a second page for
            // the other 10.
            File(it, "sugestoes.json").writeText((1..60).joinToString(",", "[", "]") { i ->
                """{"id": $i, "usuario_id": "$uid", "texto": "Bom dia! Dormiu bem?", "autor": "", "tema_id": 12, "status": 1, "id_app": 1206}"""
            })
        }
        val inicio = Telas.iniciaInstalacaoNova()
        TelasServidor.entra(inicio, email)
        val sugestoes: ActivitySugestoes = Telas.abre(Intent(inicio, ActivitySugestoes::class.java))
        // Both lambdas look the fragment and the list up on each call rather than holding views
        // that could be replaced.
        val aceitas = { sugestoes.supportFragmentManager.fragments.first { it is FragmentSugestoesAceitas }.requireView() }
        val lista = { aceitas().findViewById<RecyclerView>(R.id.recycler) }
        assertTrue(Telas.espera { lista()?.adapter?.itemCount == 50 })

        // The server is gone when the list is scrolled to its end.
        ServidorTeste.para()
        // Scrolling to row 49, the last one loaded, is what asks for the second page, and that
        // request fails with the server stopped.
        lista().scrollToPosition(49)
        assertTrue(Telas.espera { Listas.dialogo(sugestoes.getString(R.string.opss)) != null })
        // After the failure the loading view must be gone again.
        assertEquals(View.GONE, aceitas().findViewById<View>(R.id.constraind_load).visibility)
        // The failed page adds nothing, so the count stays at the first page's 50.
        assertEquals(50, lista().adapter!!.itemCount)
    }
}

/*
 * Drives the suggestion screen from a fresh install against the replacement server. A new account
 * is signed in, ActivityEnviaSugestao is opened from the home menu's add action, and the test
 * shows that a missing text or a missing theme stops the send. A complete form then lands exactly
 * one row in the server's sugestoes.json.
 */
package com.zalbelia.puxaassunto

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SugestaoTest {

    /**
     * JUnit runs this after every test, failing ones included, so the next test starts signed out
     * with no server running.
     */
    @After
    fun para() {
        TelasServidor.sai()
        ServidorTeste.para()
    }

    @Test
    fun sugestaoComTemaEscolhidoFicaPendenteNoServidor() {
        // The returned folder holds the server's data files, which TelasServidor.linhas reads back
        // later.
        val dados = ServidorTeste.inicia()
        val inicio = Telas.iniciaInstalacaoNova()
        // entra both signs in and stores the local user. The row checked below must carry this
        // user's idFirebase and e-mail.
        val usuario = TelasServidor.entra(inicio)
        shadowOf(inicio).clickMenuItem(R.id.action_add)
        // The add action only records the intent; Telas.abre builds the screen from it.
        val sugestao: ActivityEnviaSugestao = Telas.abre(shadowOf(inicio).nextStartedActivity)
        val texto = sugestao.findViewById<EditText>(R.id.edt_sugestao)
        val tema = sugestao.findViewById<TextView>(R.id.tv_tema)
        val enviar = sugestao.findViewById<View>(R.id.btn_enviar)

        // No text, then no theme: each is refused on screen and nothing is sent.
        enviar.performClick()
        assertEquals("Vazio ou inválido", texto.error?.toString())
        texto.setText("Qual foi a última música que você ouviu?")
        sugestao.findViewById<EditText>(R.id.edt_autor).setText("Ana")
        enviar.performClick()
        assertEquals("Selecione um tema", ShadowToast.getTextOfLatestToast())
        // linhas gives an empty array when the file was never written, so 0 holds whether or not
        // the server created it.
        assertEquals(0, TelasServidor.linhas(dados, "sugestoes.json").size())

        // The theme comes from ActivityListaTemas; the suggestion is then stored as pending.
        tema.performClick()
        // Opens the ActivityListaTemas that the tap started for a result, taps the Paquera row and
        // hands its result back to this screen.
        TelasServidor.escolheTema(sugestao, "Paquera")
        assertEquals("Paquera", tema.text.toString())
        enviar.performClick()
        // The send is waited for through the success dialog before the file is read.
        assertTrue(Telas.espera { Listas.dialogo("Sucesso") != null })
        val linhas = TelasServidor.linhas(dados, "sugestoes.json")
        assertEquals(1, linhas.size())
        val linha = linhas[0].asJsonObject
        assertEquals("Qual foi a última música que você ouviu?", linha["texto"].asString)
        assertEquals("Ana", linha["autor"].asString)
        // Paquera is theme 14 in the content database; TopTest expects the same id for it.
        assertEquals(14, linha["tema_id"].asInt)
        assertEquals(usuario.idFirebase, linha["usuario_id"].asString)
        assertEquals(usuario.email, linha["email"].asString)
        // Status 0 is the pending state the test name refers to.
        assertEquals(0, linha["status"].asInt)
    }
}

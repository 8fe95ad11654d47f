/*
 * Checks ActivityEnviaEmail's contact form against ServidorTeste. Each malformed or empty field is
 * flagged in turn with "Vazio ou inválido", and nothing reaches the server. A complete form is
 * then stored as one row of contatos.json, read back with TelasServidor.linhas. The stored message
 * is the typed text followed by "<br><br>" and further details, ending with the database version.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContatoTest {

    /**
     * Stops the server after each test so the next one starts its own.
     */
    @After
    fun para() = ServidorTeste.para()

    @Test
    fun contatoConfereOsCamposEChegaAoServidor() {
        val dados = ServidorTeste.inicia()
        val inicio = Telas.iniciaInstalacaoNova()
        val contato: ActivityEnviaEmail = Telas.abre(Intent(inicio, ActivityEnviaEmail::class.java))
        val email = contato.findViewById<EditText>(R.id.edt_email)
        val titulo = contato.findViewById<EditText>(R.id.edt_titulo)
        val texto = contato.findViewById<EditText>(R.id.edt_sugestao)
        val enviar = contato.findViewById<View>(R.id.btn_enviar)

        // A malformed e-mail, then no title, then no text: each field says so, nothing is sent.
        email.setText("ana@exemplo")
        enviar.performClick()
        // An e-mail without a dot in its domain is rejected before the title or text are looked
        // at.
        assertEquals("Vazio ou inválido", email.error?.toString())
        email.setText("ana@exemplo.com")
        enviar.performClick()
        assertEquals("Vazio ou inválido", titulo.error?.toString())
        titulo.setText("Ideia")
        enviar.performClick()
        assertEquals("Vazio ou inválido", texto.error?.toString())
        // No rows stored shows that none of the rejected attempts was sent.
        assertEquals(0, TelasServidor.linhas(dados, "contatos.json").size())

        texto.setText("Que tal um tema de viagens?")
        enviar.performClick()
        // Sending is asynchronous, and the "Sucesso" dialog appears only once the server has
        // answered.
        assertTrue(Telas.espera { Listas.dialogo("Sucesso") != null })
        val linhas = TelasServidor.linhas(dados, "contatos.json")
        assertEquals(1, linhas.size())
        val linha = linhas[0].asJsonObject
        assertEquals("ana@exemplo.com", linha["email"].asString)
        assertEquals("Ideia", linha["titulo"].asString)
        val mensagem = linha["mensagem"].asString
        assertTrue(mensagem, mensagem.startsWith("Que tal um tema de viagens?<br><br>"))
        // 333 is the database version of a fresh install; AtualizaBancoOnlineTest moves it to 334
        // only after an update.
        assertTrue(mensagem, mensagem.endsWith("Versão banco: 333"))
    }
}

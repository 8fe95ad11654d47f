/*
 * Checks that the top sections of the home screen are built from the clicks the app records on the
 * replacement server. In the first test, a signed-in user taps a theme and then its first phrase,
 * which adds two rows to cliques.json. Top themes and top phrases then list one entry each, a
 * notification switch adds a third row, and a new home screen posts the user to usuarios.json. The
 * second test starts no server and expects each section to show the connection failure and close
 * its loading dialog.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TopTest {

    @After
    fun para() {
        TelasServidor.sai()
        ServidorTeste.para()
    }

    @Test
    fun topTemasETopFrasesVemDosCliquesGravados() {
        val dados = ServidorTeste.inicia()
        val inicio = Telas.iniciaInstalacaoNova()
        val uid = TelasServidor.entra(inicio).idFirebase
        // A lambda, so each call looks up the recycler afresh and sees the list of whichever
        // section is open.
        val lista = { inicio.findViewById<RecyclerView?>(R.id.recycler) }

        // No click recorded yet: the top themes find nothing.
        TelasServidor.abreSecao(inicio, R.id.nav_top_temas)
        // The section asks the server, so the message is waited for.
        assertTrue(Telas.espera { "Nada encontrado" in Telas.textos(inicio.window.decorView) })

        // A tap on a theme and one on a phrase of it are recorded by the server, with the user.
        TelasServidor.abreSecao(inicio, R.id.nav_temas)
        // Tapping the row's constraintTudo starts ActivityConversas for Paquera.
        TelasServidor.linha(lista()!!, R.id.tv_tema, "Paquera").findViewById<View>(R.id.constraintTudo).performClick()
        val conversas: ActivityConversas = Telas.abre(shadowOf(inicio).nextStartedActivity)
        val frases = conversas.findViewById<RecyclerView>(R.id.recycler)
        // Row 0 is bound only after the phrases load. Its text is kept to find the same phrase in
        // the top-phrases section.
        assertTrue(Telas.espera { frases.findViewHolderForAdapterPosition(0) != null })
        val frase = frases.findViewHolderForAdapterPosition(0)!!.itemView
        val texto = frase.findViewById<TextView>(R.id.tvTexto).text.toString()
        frase.findViewById<View>(R.id.constraint_card_conteudo).performClick()
        // Two rows are expected: one of tipo "tema" and one of tipo "texto", both for theme 14.
        assertTrue(Telas.espera { TelasServidor.linhas(dados, "cliques.json").size() == 2 })
        val cliques = TelasServidor.linhas(dados, "cliques.json").map { it.asJsonObject }
        assertEquals(14, cliques.first { it["tipo"].asString == "tema" }["tem_cod"].asInt)
        assertEquals(14, cliques.first { it["tipo"].asString == "texto" }["tem_cod"].asInt)
        // Every recorded click carries the uid of the account entra signed in.
        assertTrue(cliques.all { it["usuario_id"].asString == uid })

        // The sections list what was clicked, looked up in the content database.
        TelasServidor.abreSecao(inicio, R.id.nav_top_temas)
        // Only one theme was clicked, so the section lists exactly one.
        assertTrue(Telas.espera { lista()?.adapter?.itemCount == 1 })
        TelasServidor.linha(lista()!!, R.id.tv_tema, "Paquera")
        TelasServidor.abreSecao(inicio, R.id.nav_top_frases)
        assertTrue(Telas.espera { lista()?.adapter?.itemCount == 1 })
        TelasServidor.linha(lista()!!, R.id.tvTexto, texto)

        // Turning a theme's daily notification on is recorded too.
        val notificacoes: ActivityNotificacoes = Telas.abre(Intent(inicio, ActivityNotificacoes::class.java))
        // The row is found by the switch's own text, Humor, and that same switch is toggled.
        TelasServidor.linha(notificacoes.findViewById(R.id.recycler), R.id.switch_card_notificacao, "Humor")
            .findViewById<View>(R.id.switch_card_notificacao).performClick()
        assertTrue(Telas.espera { TelasServidor.linhas(dados, "cliques.json").size() == 3 })
        // Index 2 is the row appended after the two clicks. Humor is theme 51, as in TemasTest,
        // and notificacao 1 means switched on.
        val notifica = TelasServidor.linhas(dados, "cliques.json")[2].asJsonObject
        assertEquals("notifica", notifica["tipo"].asString)
        assertEquals(51, notifica["tem_cod"].asInt)
        assertEquals(1, notifica["notificacao"].asInt)
        assertEquals(uid, notifica["usuario_id"].asString)

        // Started with a user, the home screen sends that user to the server (Usuario.salvaML).
        Contas.servico(com.zalbelia.puxaassunto.services.ServiceFavoritasUP::class.java)
        val novoInicio: ActivityInicio = Telas.abre(Intent(inicio, ActivityInicio::class.java))
        // Exactly one user row is expected, holding the same uid as the clicks.
        assertTrue(Telas.espera { TelasServidor.linhas(dados, "usuarios.json").size() == 1 })
        assertEquals(uid, TelasServidor.linhas(dados, "usuarios.json")[0].asJsonObject["usuario_id"].asString)
        novoInicio.finish()
    }

    @Test
    fun semServidorOsTopsFechamOCarregandoEMostramOErro() {
        val inicio = Telas.iniciaInstalacaoNova()
        for (secao in listOf(R.id.nav_top_temas, R.id.nav_top_frases)) {
            TelasServidor.abreSecao(inicio, secao)
            // The error text is joined into one string because the message can sit inside a longer
            // line.
            assertTrue(Telas.espera { "Failed to connect" in Telas.textos(inicio.window.decorView).joinToString() })
            // The latest dialog is the section's loading dialog, which must be closed once the
            // error shows.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }
}

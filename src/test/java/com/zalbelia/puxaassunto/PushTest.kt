package com.zalbelia.puxaassunto

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.zalbelia.puxaassunto.services.FcmService
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /** A push message as firebase-messaging hands it over: data keys and, optionally, gcm.n.* notification keys. */
    private fun mensagem(notificacao: Boolean, vararg dados: Pair<String, String>) = RemoteMessage(Bundle().apply {
        if (notificacao) {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Novas mensagens")
            putString("gcm.n.body", "Chegaram mensagens de bom dia")
        }
        dados.forEach { putString(it.first, it.second) }
    })

    @Test
    fun mensagemViraNotificacaoQueAbreATelaPedida() {
        val inicio = Telas.iniciaInstalacaoNova()
        val notificacoes = shadowOf(inicio.getSystemService(NotificationManager::class.java))
        val servico = Robolectric.buildService(FcmService::class.java).create().get()

        // A data-only message is not shown.
        servico.onMessageReceived(mensagem(false, "tela" to Constants.TELA_CONVERSAS, "id" to "12"))
        assertEquals(0, notificacoes.size())

        // A message with a notification is posted; tapping it opens the theme its tela and id name.
        servico.onMessageReceived(mensagem(true, "tela" to Constants.TELA_CONVERSAS, "id" to "12"))
        val notificacao = notificacoes.allNotifications.single()
        assertEquals("Novas mensagens", shadowOf(notificacao).contentTitle.toString())
        assertEquals("Chegaram mensagens de bom dia", shadowOf(notificacao).contentText.toString())
        notificacao.contentIntent.send()
        val conversas: ActivityConversas = Telas.abre(Telas.proximaTela(inicio))
        assertEquals("Mensagens de bom dia", conversas.title.toString())
        val lista = conversas.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Telas.espera { lista.adapter?.itemCount == 6 })

        // A new token is kept and the user's data is marked for sending again.
        servico.onNewToken("token-novo")
        assertEquals("token-novo", Shareds(inicio).getString(inicio.getString(R.string.TAG_FCM_TOKEN)))
        assertFalse(Shareds(inicio).getBoolean(inicio.getString(R.string.TAG_SINC_RICCI)))

        // The launcher started with push extras goes straight to the screen they name.
        val push = Intent(inicio, ActivityApresentacao::class.java).putExtra("tela", Constants.TELA_NOTIFICACAO)
        val apresentacao = Robolectric.buildActivity(ActivityApresentacao::class.java, push).setup().get()
        val tela = Telas.proximaTela(apresentacao)
        assertEquals(ActivityNotificacoes::class.java.name, tela.component!!.className)
        assertTrue(tela.getBooleanExtra("notification", false))
    }
}

package com.zalbelia.puxaassunto

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.zalbelia.puxaassunto.models.Frase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PedeLoginTest {

    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    private fun titulo(dialogo: Dialog) = dialogo.findViewById<TextView>(R.id.alert_titulo).text.toString()

    /**
     * Answers "yes" to the screen's login prompt and goes through ActivityLogin; with a null
     * e-mail the user backs out of it. The login screen's result goes back to the screen.
     */
    private fun respondeAoPedido(tela: Activity, email: String?) {
        val pedido = ShadowDialog.getLatestDialog()
        assertEquals(tela.getString(R.string.loginNoApp), titulo(pedido))
        pedido.findViewById<View>(R.id.bt_positivo).performClick()
        val abertura = shadowOf(tela).nextStartedActivityForResult
        val login: ActivityLogin = Telas.abre(abertura.intent)
        if (email != null) {
            Contas.preencheEEntra(login, email, Contas.SENHA)
            Telas.proximaTela(login)
        }
        shadowOf(tela).receiveResult(abertura.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
    }

    @Test
    fun sugestaoPedeLoginEContinuaDepoisDeEntrar() {
        Contas.cria("t7.sugere@exemplo.com", "Ivo")
        val sugestao = Robolectric.buildActivity(ActivityEnviaSugestao::class.java).setup().get()

        // Backing out of the login screen brings the prompt back.
        val primeiro = ShadowDialog.getLatestDialog()
        respondeAoPedido(sugestao, null)
        val segundo = ShadowDialog.getLatestDialog()
        assertNotSame(primeiro, segundo)
        assertTrue(segundo.isShowing)

        // Signed in, the screen stays open for the suggestion with no dialog over it.
        respondeAoPedido(sugestao, "t7.sugere@exemplo.com")
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertFalse(sugestao.isFinishing)
    }

    @Test
    fun correcaoPedeLoginEContinuaDepoisDeEntrar() {
        Contas.cria("t7.corrige@exemplo.com", "Jade")
        val frase = Frase().apply { codigo = 503; temaCod = 5; texto = "Só sei que nada sei."; autor = "Sócrates" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityCopiar::class.java)
            .putExtra("frase", Gson().toJson(frase)).putExtra("pos", 0)
        val copiar = Robolectric.buildActivity(ActivityCopiar::class.java, intent).setup().get()

        shadowOf(copiar).clickMenuItem(R.id.action_correcao_ortografica)
        respondeAoPedido(copiar, "t7.corrige@exemplo.com")
        // Signed in, the screen goes on to the correction dialog.
        val correcao = ShadowDialog.getLatestDialog()
        assertTrue(correcao.isShowing)
        assertEquals(copiar.getString(R.string.corrigirFrase), titulo(correcao))
    }
}

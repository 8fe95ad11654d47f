/*
 * Checks that the home screen offers an update only when the server's app version is above the
 * app's. The first server start rewrites versoes.json from 333 to 334, so the dialog shows and its
 * positive button starts a store view intent. The server is then started again with its stock
 * file, and a new ActivityInicio shows no dialog.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VersaoAppTest {

    @After
    fun para() = ServidorTeste.para()

    @Test
    fun inicioMostraODialogoDeAtualizacaoSoComVersaoNovaNoServidor() {
        // The server's app is one version ahead of the app's 333.
        val dados = ServidorTeste.inicia {
            val versoes = File(it, "versoes.json")
            versoes.writeText(versoes.readText().replace("\"versao\": 333", "\"versao\": 334"))
        }
        val inicio = Telas.iniciaInstalacaoNova()
        val titulo = "Nova versão do Puxa Assunto"
        assertTrue(Telas.espera { Listas.dialogo(titulo) != null })
        val dialogo = Listas.dialogo(titulo)!!
        assertTrue(dialogo.findViewById<TextView>(R.id.alert_texto).text.startsWith("Há uma versão nova do aplicativo."))
        assertEquals("Agora não", dialogo.findViewById<Button>(R.id.bt_negativo).text.toString())

        // "Atualizar" opens the store page the server names.
        val atualizar = dialogo.findViewById<Button>(R.id.bt_positivo)
        assertEquals("Atualizar", atualizar.text.toString())
        atualizar.performClick()
        // The positive button starts the store intent from the home screen, where it is recorded.
        val loja = shadowOf(inicio).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, loja.action)
        assertEquals("market://details?id=com.zalbelia.puxaassunto", loja.dataString)

        // The server restarted (keeping its key) with the app's own version: no dialog.
        ServidorTeste.inicia { File(dados, "segredo.txt").copyTo(File(it, "segredo.txt"), true) }
        Robolectric.buildActivity(ActivityInicio::class.java).setup()
        // A 3-second wait instead of the default 15, since the dialog is expected never to come.
        assertFalse(Telas.espera(3) { Listas.dialogo(titulo) != null })
    }
}

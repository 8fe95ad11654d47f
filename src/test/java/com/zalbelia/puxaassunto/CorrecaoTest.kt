package com.zalbelia.puxaassunto

import android.content.Intent
import android.widget.Button
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CorrecaoTest {

    @After
    fun para() {
        TelasServidor.sai()
        ServidorTeste.para()
    }

    /** Opens a phrase of the content database in ActivityCopiar as its list does, and sends a correction. */
    private fun corrige(inicio: ActivityInicio, codigo: Int): ActivityCopiar {
        val intent = Intent(inicio, ActivityCopiar::class.java)
            .putExtra("frase", Gson().toJson(FraseAssetDAO(inicio).buscaPorId(codigo)))
            .putExtra("pos", 0)
        val copiar: ActivityCopiar = Telas.abre(intent)
        shadowOf(copiar).clickMenuItem(R.id.action_correcao_ortografica)
        Listas.dialogo("Corrigir frase")!!.findViewById<Button>(R.id.bt_positivo).performClick()
        return copiar
    }

    @Test
    fun correcaoDaFraseFicaGuardadaNoServidor() {
        // The server no longer has phrase 1205.
        val dados = ServidorTeste.inicia {
            val frases = File(it, "frases.json")
            frases.writeText(frases.readLines().filterNot { l -> "\"id_app\": 1205," in l }.joinToString("\n"))
        }
        val inicio = Telas.iniciaInstalacaoNova()
        val usuario = TelasServidor.entra(inicio)

        // A phrase the server does not know: its answer is shown and nothing is stored.
        corrige(inicio, 1205)
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == "Frase não encontrada" })
        assertEquals(0, TelasServidor.linhas(dados, "correcoes.json").size())

        corrige(inicio, 1206)
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == "Correção enviada. Obrigado!" })
        val linhas = TelasServidor.linhas(dados, "correcoes.json")
        assertEquals(1, linhas.size())
        val linha = linhas[0].asJsonObject
        assertEquals(1206, linha["id_app"].asInt)
        assertEquals(12, linha["tema_id"].asInt)
        assertEquals("Bom dia! Dormiu bem?", linha["texto"].asString)
        assertEquals(usuario.email, linha["email"].asString)

        // Once the token has expired and the server is gone, the failed refresh closes the wait.
        ServidorTeste.para()
        Shareds(inicio).putLong(inicio.getString(R.string.TAG_EXP_TIME), 0)
        val copiar = corrige(inicio, 1206)
        assertTrue(Telas.espera(10) { !copiar.dialogs.isLoading })
    }
}

/*
 * Exercises Copiar, which receives one phrase as the parcelable extra "adapter", taken from the
 * installed database by queryFrases for theme 37 and "devagar". The first test follows that phrase
 * through editing, copying with or without the author, sharing, speech through Robolectric's
 * TextToSpeech shadow and favouriting. It then covers the screens opened from the menu and the
 * result returned on back. The other tests rebuild the screen under different package and settings
 * states to check the speech dialog, and track the TextToSpeech instances across pause, resume and
 * destroy.
 */
package ricci.software.puxaassunto

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.ActivityImagem
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import data.DatabaseHelper
import model.Frase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import riccisoftware.puxaassunto.R

@RunWith(RobolectricTestRunner::class)
class CopiarTest {

    private fun intent(): Intent {
        val app = BancoAntigo.instala()
        // The [0] takes the first phrase that matches and fails the test if the query returns
        // none.
        val frase = DatabaseHelper(app).queryFrases("37", "devagar", "", 0, 1)[0]
        return Intent(app, Copiar::class.java).putExtra("adapter", frase)
    }

    private fun abre(): Copiar = Telas.abre(intent())

    private fun desligado(tts: TextToSpeech) = Shadow.extract<ShadowTextToSpeech>(tts).isShutdown

    private fun clica(copiar: Copiar, id: Int) = copiar.findViewById<View>(id).performClick()

    @Test
    fun editaCopiaCompartilhaFalaFavoritaEAbreAsTelas() {
        val copiar = abre()
        val texto = "Não importa o quão devagar você vá, desde que não pare."
        val edt = copiar.findViewById<EditText>(R.id.text_textos)
        assertEquals(texto, edt.text.toString())
        assertEquals("Confúcio", copiar.findViewById<TextView>(R.id.text_autor).text.trim())

        // Copy takes the text as edited, and the author is added on a new line only once
        // check_autor is ticked; reset then puts the stored phrase back, so the later steps work
        // on the original text.
        edt.setText("Não pare.")
        clica(copiar, R.id.bt_copiar)
        assertEquals("Não pare.", Listas.areaDeTransferencia(copiar))
        copiar.findViewById<CheckBox>(R.id.check_autor).isChecked = true
        clica(copiar, R.id.bt_copiar)
        assertEquals("Não pare.\nConfúcio", Listas.areaDeTransferencia(copiar))
        clica(copiar, R.id.bt_reset)
        assertEquals(texto, edt.text.toString())

        shadowOf(copiar).clickMenuItem(R.id.item1)
        val escolha = shadowOf(copiar).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        // The chooser wraps the send intent, whose text is the phrase, a newline, then the author.
        assertEquals("$texto\nConfúcio",
            escolha.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        clica(copiar, R.id.bt_falar)
        val tts = Shadow.extract<ShadowTextToSpeech>(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The spoken text joins phrase and author with no separator.
        assertEquals(texto + "Confúcio", tts.lastSpokenText)
        clica(copiar, R.id.bt_mudo)
        assertTrue(tts.isStopped)

        // Each tap toggles the favourite: the first adds it (one match for theme 37 and
        // "devagar"), the second removes it (no match), each with its own toast.
        for ((favorita, aviso) in listOf(1 to R.string.fraseaddfavs, 0 to R.string.fraseremovefavs)) {
            clica(copiar, R.id.bt_favorita)
            assertEquals(copiar.getString(aviso), ShadowToast.getTextOfLatestToast())
            assertEquals(favorita, DatabaseHelper(copiar).queryFavoritas("37", "devagar").size)
        }

        // No user: saving to the account asks to sign in.
        shadowOf(copiar).clickMenuItem(R.id.item0)
        assertEquals(LoginActivity::class.java.name, shadowOf(copiar).nextStartedActivity.component!!.className)

        shadowOf(copiar).clickMenuItem(R.id.item5)
        val imagem = shadowOf(copiar).nextStartedActivity
        assertEquals(ActivityImagem::class.java.name, imagem.component!!.className)
        // ActivityImagem gets the phrase as JSON of the other Frase model rather than the
        // parcelable model.Frase, so it is parsed with Gson.
        val paraImagem = Gson().fromJson(imagem.getStringExtra("frase"), com.zalbelia.puxaassunto.models.Frase::class.java)
        assertEquals(texto, paraImagem.texto)
        assertEquals("Confúcio", paraImagem.autor)

        copiar.onBackPressed()
        // Back answers result code 11 with the phrase under "fraseadapter"; FavoritasConversaTest
        // hands this same result to the list screen.
        assertEquals(11, shadowOf(copiar).resultCode)
        assertEquals(texto, shadowOf(copiar).resultIntent.getParcelableExtra<Frase>("fraseadapter")!!.text)
    }

    /** The title and button of the speech dialog Copiar shows on coming to the front. */
    private fun dialogo(): Pair<String, String> {
        val dialogo = ShadowAlertDialog.getLatestAlertDialog()
        return dialogo.findViewById<TextView>(R.id.text_titulo).text.toString() to
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).text.toString()
    }

    @Test
    fun dialogosDaSinteseDeVoz() {
        val copiar = abre()
        // With no speech engine package installed, the dialog offers to install one.
        assertEquals("Instalar" to "Baixar", dialogo())

        val google = "com.google.android.tts"
        val pm = shadowOf(copiar.packageManager)
        val app = ApplicationInfo().apply { packageName = google; enabled = false }
        pm.installPackage(PackageInfo().apply { packageName = google; applicationInfo = app })
        // Each state needs a new Copiar built from the same intent, since the dialog appears as
        // the screen comes to the front.
        Robolectric.buildActivity(Copiar::class.java, copiar.intent).setup()
        assertEquals("Ativar" to "Ativar", dialogo())

        // Enabled, but another engine speaks: the dialog leads to the engine settings.
        app.enabled = true
        val outro = "com.exemplo.tts"
        val servico = ComponentName(outro, "$outro.Servico")
        pm.addServiceIfNotPresent(servico)
        pm.addIntentFilterForService(servico, IntentFilter("android.intent.action.TTS_SERVICE").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // tts_default_synth names the default engine in the secure settings; pointing it at the
        // other service makes that engine the one that speaks.
        Settings.Secure.putString(copiar.contentResolver, "tts_default_synth", outro)
        val nova = Robolectric.buildActivity(Copiar::class.java, copiar.intent).setup().get()
        val selecionar = copiar.getString(R.string.selecionar)
        assertEquals(selecionar to selecionar, dialogo())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button starts the system TTS settings action, read from the new activity
        // because it owns the dialog.
        assertEquals("com.android.settings.TTS_SETTINGS", Telas.proximaTela(nova).action)
    }

    @Test
    fun voltarATelaDesligaOMotorDeFalaAnteriorESairDesligaOUltimo() {
        // Setup runs the screen up to resumed, which creates the first engine.
        val tela = Robolectric.buildActivity(Copiar::class.java, intent()).setup()
        val primeiro = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Pause then resume creates a new engine; by then the earlier one must be shut down and
        // the new one still running.
        tela.pause().resume()
        val segundo = ShadowTextToSpeech.getLastTextToSpeechInstance()
        assertTrue(desligado(primeiro))
        assertFalse(desligado(segundo))
        // Leaving the screen shuts down the last engine as well.
        tela.pause().stop().destroy()
        assertTrue(desligado(segundo))
    }
}

/*
 * Calls AlarmReceiver directly on an app set up by BancoAntigo.instala and inspects what it leaves
 * behind. That is a notification tagged NOTIFICACAO_20 with id 100, its tap intent, its two
 * actions and one scheduled alarm. Each PendingIntent is unwrapped through Robolectric to the
 * intent it holds, so the screen it names can be checked or started.
 */
package ricci.software.puxaassunto

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.google.gson.Gson
import com.zalbelia.puxaassunto.ActivityImagem
import com.zalbelia.puxaassunto.Telas
import data.DatabaseHelper
import model.Frase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ricci.software.puxaassunto.alarmManager.AlarmReceiver

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    /**
     * savedIntent is the intent the PendingIntent was created with, read without sending it.
     */
    private fun abre(pendente: PendingIntent?): Intent = shadowOf(pendente).savedIntent

    @Test
    fun alarmePostaAFraseDoDiaEReagenda() {
        val app = BancoAntigo.instala()
        // The receiver is called with an explicit intent, as the alarm delivers it.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java))
        val notificacao = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification("NOTIFICACAO_20", 100)
        val texto = notificacao.extras.getString(Notification.EXTRA_TEXT)

        // A tap opens the phrase in Copiar, which goes home on back.
        val toque = abre(notificacao.contentIntent)
        // The phrase travels as a Parcelable under "adapter", and its text must match the
        // notification's body.
        val frase = toque.getParcelableExtra<Frase>("adapter")!!
        assertEquals(texto, frase.text)
        // From a theme that takes part in the phrase of the day, titled by it.
        val tema = DatabaseHelper(app).findTheme(frase.themeId.toString())
        // notification 1 marks a theme that takes part in the phrase of the day.
        assertEquals(1, tema.notification)
        assertEquals(tema.title, notificacao.extras.getString(Notification.EXTRA_TITLE))
        val copiar: Copiar = Telas.abre(toque)
        copiar.onBackPressed()
        assertEquals(TelaInicial::class.java.name, Telas.proximaTela(copiar).component!!.className)

        // The order is fixed, so actions[0] is Configurar and actions[1] is Imagem.
        assertEquals(listOf("Configurar", "Imagem"), notificacao.actions.map { it.title.toString() })
        val configurar = abre(notificacao.actions[0].actionIntent)
        assertEquals(NotificationConfig::class.java.name, configurar.component!!.className)
        assertTrue(configurar.getBooleanExtra("alarm", false))
        val imagem = abre(notificacao.actions[1].actionIntent)
        assertEquals(ActivityImagem::class.java.name, imagem.component!!.className)
        // The Imagem screen gets the phrase as JSON of the other package's Frase model, whose
        // field is texto rather than text.
        assertEquals(texto, Gson().fromJson(imagem.getStringExtra("frase"), com.zalbelia.puxaassunto.models.Frase::class.java).texto)

        // The next day's alarm.
        val alarme = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmReceiver::class.java.name, abre(alarme.operation).component!!.className)
    }
}

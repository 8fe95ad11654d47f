/*
 * Drives the notification settings screen under Robolectric. The daily-phrase switch must schedule
 * or cancel exactly one repeating AlarmManager alarm and keep its flag in Shareds under
 * TAGfraseDia. Each theme row's switch writes that theme's notification flag to DatabaseHelper.
 * Opening the screen with the "alarm" extra must cancel the notification it came from. Each test
 * starts from BancoAntigo.instala(), after which the daily switch is expected to be on.
 */
package ricci.software.puxaassunto

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.utils.Shareds
import data.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ricci.software.puxaassunto.alarmManager.AlarmReceiver
import riccisoftware.puxaassunto.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotificationConfigTest {

    @Test
    fun fraseDoDiaTemasEAbertaPeloAlarme() {
        val app = BancoAntigo.instala()
        val config: NotificationConfig = BancoAntigo.abre()
        val alarmes = shadowOf(app.getSystemService(AlarmManager::class.java))
        val diaria = config.findViewById<CompoundButton>(R.id.switch_notificacao)
        assertTrue(diaria.isChecked)
        // Two clicks turn the switch off and then on again. The alarm checked below therefore
        // comes from the switch's own path, and single() fails if that path leaves zero alarms or
        // two.
        diaria.performClick()
        diaria.performClick()
        val alarme = alarmes.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.intervalMs)
        // The first trigger must fall at hour 8 in the default time zone, and it must repeat once
        // per INTERVAL_DAY.
        assertEquals(8, Calendar.getInstance().apply { timeInMillis = alarme.triggerAtMs }.get(Calendar.HOUR_OF_DAY))
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarme.operation).savedIntent.component!!.className)
        assertTrue(Shareds(app).getBoolean(app.getString(R.string.TAGfraseDia)))

        // Themes by name; a theme's switch turns its notification flag on.
        val linha = Listas.linha(config.findViewById<RecyclerView>(R.id.recy), 2)
        val amigos = linha.findViewById<CompoundButton>(R.id.switch_card_notificacao)
        assertEquals("Conversa com amigos", amigos.text.toString())
        assertFalse(amigos.isChecked)
        amigos.performClick()
        assertEquals(1, DatabaseHelper(app).findTheme("22").notification)

        // Opened from the notification's "Configurar", it clears the notification.
        val notificacoes = app.getSystemService(NotificationManager::class.java)
        // A notification is posted under tag "NOTIFICACAO_20" and id 100. The screen is then
        // launched with alarm=true, and afterwards it must no longer be found.
        notificacoes.notify("NOTIFICACAO_20", 100, Notification.Builder(app, "x").build())
        Telas.abre<NotificationConfig>(Intent(app, NotificationConfig::class.java).putExtra("alarm", true))
        assertNull(shadowOf(notificacoes).getNotification("NOTIFICACAO_20", 100))
    }

    @Test
    fun desligarAFraseDoDiaCancelaOAlarme() {
        val app = BancoAntigo.instala()
        // An alarm is scheduled first, so that switching off has something to cancel. The size
        // check confirms there is exactly one before the click.
        AlarmReceiver.scheduleDailyAlarm(app)
        val alarmes = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertEquals(1, alarmes.scheduledAlarms.size)
        val config: NotificationConfig = BancoAntigo.abre()
        // One click flips the switch from its on state to off.
        config.findViewById<CompoundButton>(R.id.switch_notificacao).performClick()
        assertTrue(alarmes.scheduledAlarms.isEmpty())
        assertFalse(Shareds(app).getBoolean(app.getString(R.string.TAGfraseDia)))
    }
}

/*
 * Drives the daily notification end to end under Robolectric. A fresh install schedules an alarm,
 * and firing it through the shadow AlarmManager runs the receiver, which posts a notification
 * whose content intent carries the phrase as Gson JSON under "frase". Sending that intent opens
 * ActivityCopiar, which shows the phrase and clears the notification, and its home button leads
 * back to ActivityInicio. Deleting every notification theme through NotificacaoDAO before a second
 * firing checks that nothing is posted.
 */
package com.zalbelia.puxaassunto

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import android.widget.EditText
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.NotificacaoDAO
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmeTest {

    @Test
    fun alarmeDiarioPostaFraseQueAbreEmCopiar() {
        val inicio = Telas.iniciaInstalacaoNova()
        val alarmes = shadowOf(inicio.getSystemService(AlarmManager::class.java))
        val notificacoes = shadowOf(inicio.getSystemService(NotificationManager::class.java))

        // The fresh install's alarm goes off: AlarmReceiver posts a phrase of a notification theme.
        alarmes.fireAlarm(alarmes.peekNextScheduledAlarm()!!)
        // Idling the main looper lets work queued on the main thread run before the notification
        // is read, so getNotification does not look too early.
        shadowOf(Looper.getMainLooper()).idle()
        val notificacao = notificacoes.getNotification(Constants.NOTIFICACAO_DIARIA)
        val frase = Gson().fromJson(shadowOf(notificacao.contentIntent).savedIntent.getStringExtra("frase"), Frase::class.java)
        // 12, 14, 22, 28 and 37 are the notification themes of a fresh install; on failure the
        // message shows the theme code that was drawn.
        assertTrue(frase.temaCod.toString(), frase.temaCod in listOf(12, 14, 22, 28, 37))
        assertEquals(frase.texto, shadowOf(notificacao).contentText.toString())

        // Tapping it opens the phrase in ActivityCopiar and clears it; going back leads home.
        notificacao.contentIntent.send()
        val copiar: ActivityCopiar = Telas.abre(Telas.proximaTela(inicio))
        assertEquals(frase.texto, copiar.findViewById<EditText>(R.id.edt_frase).text.toString())
        // The daily notification's id now returns null, so opening the phrase cancelled it.
        assertNull(notificacoes.getNotification(Constants.NOTIFICACAO_DIARIA))
        shadowOf(copiar).clickMenuItem(android.R.id.home)
        assertEquals(ActivityInicio::class.java.name, Telas.proximaTela(copiar).component!!.className)

        // With no notification theme left there is no phrase, and nothing is posted.
        for (tema in listOf(12, 14, 22, 28, 37)) NotificacaoDAO(inicio).excluiPorTema(tema)
        // The alarm scheduled at install is fired again, now with an empty set of notification
        // themes.
        alarmes.fireAlarm(alarmes.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        // A size of 0 means no notification of any id is showing, not only none under
        // NOTIFICACAO_DIARIA.
        assertEquals(0, notificacoes.size())
    }
}

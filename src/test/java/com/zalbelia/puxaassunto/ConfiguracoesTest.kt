/*
 * Walks the settings screen, opened from the home drawer: the phrase order dialog on the first
 * card, the speech switch on the second and the notifications screen behind the third. Settings
 * are read back through Shareds under keys from string resources. The daily alarm is checked
 * through the shadow AlarmManager, and the themes chosen for notifications through NotificacaoDAO.
 * linha scrolls a list until the wanted row has a view holder, because rows off screen have none.
 */
package com.zalbelia.puxaassunto

import android.app.AlarmManager
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zalbelia.puxaassunto.broadcasts.AlarmReceiver
import com.zalbelia.puxaassunto.dao.NotificacaoDAO
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ConfiguracoesTest {

    /** The row at pos of a list, scrolled to and laid out. */
    private fun linha(lista: RecyclerView, pos: Int): View {
        // scrollToPosition only asks for the scroll, and the row is bound in a later layout pass,
        // hence the wait. The !! fails if espera gives up.
        lista.scrollToPosition(pos)
        Telas.espera { lista.findViewHolderForAdapterPosition(pos) != null }
        return lista.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The switch of the notification list row that names the theme. */
    private fun switchDoTema(lista: RecyclerView, descricao: String): CompoundButton =
        (0 until lista.adapter!!.itemCount)
            .map { linha(lista, it).findViewById<CompoundButton>(R.id.switch_card_notificacao) }
            .first { it.text.toString() == descricao }

    @Test
    fun ordemFalaENotificacoes() {
        val inicio = Telas.iniciaInstalacaoNova()
        // Performs the drawer's settings item as a tap on it would.
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_configuracao, 0)
        val config: ActivityConfiguracoes = Telas.abre(Telas.proximaTela(inicio))
        val cartoes = config.findViewById<RecyclerView>(R.id.recycler)
        val ordem = config.getString(R.string.TAG_ORDEM)

        // Phrase order: cancelling the dialog keeps the order; saving A-Z stores it.
        linha(cartoes, 0).findViewById<View>(R.id.constraintTudo).performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.radio_za).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_negativo).performClick()
        // 0 is still stored, because Z–A was picked but the dialog was cancelled.
        assertEquals(0, Shareds(config).getInt(ordem))
        linha(cartoes, 0).findViewById<View>(R.id.constraintTudo).performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.radio_az).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positivo).performClick()
        // Saving A–Z stores 1.
        assertEquals(1, Shareds(config).getInt(ordem))

        // Speech: on by default, the switch turns it off.
        val fala = linha(cartoes, 1).findViewById<CompoundButton>(R.id.switch_config)
        assertTrue(fala.isChecked)
        fala.performClick()
        // Turning speech off stores false under TAG_USA_FALA.
        assertFalse(Shareds(config).getBoolean(config.getString(R.string.TAG_USA_FALA)))

        // Notifications: the daily switch cancels and schedules the 08:00 alarm.
        linha(cartoes, 2).findViewById<View>(R.id.constraintTudo).performClick()
        val notificacoes: ActivityNotificacoes = Telas.abre(Telas.proximaTela(config))
        val alarmes = shadowOf(config.getSystemService(AlarmManager::class.java))
        val diaria = notificacoes.findViewById<CompoundButton>(R.id.switch_notifica)
        assertTrue(diaria.isChecked)
        // A fresh install has exactly one scheduled alarm, the daily one.
        assertEquals(1, alarmes.scheduledAlarms.size)
        diaria.performClick()
        // Switching the daily notification off cancels the alarm and stores false.
        assertTrue(alarmes.scheduledAlarms.isEmpty())
        assertFalse(Shareds(config).getBoolean(config.getString(R.string.TAG_NOTIFICACAO_DIARIA)))
        diaria.performClick()
        // single() also checks that switching it back on leaves one alarm, not two.
        val alarme = alarmes.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.intervalMs)
        // The hour is read in the test's default time zone and is 8.
        assertEquals(8, Calendar.getInstance().apply { timeInMillis = alarme.triggerAtMs }.get(Calendar.HOUR_OF_DAY))
        // The alarm's PendingIntent targets AlarmReceiver, the receiver AlarmeTest fires.
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarme.operation).savedIntent.component!!.className)

        // Each theme's switch adds it to or removes it from the notification themes.
        val temas = notificacoes.findViewById<RecyclerView>(R.id.recycler)
        val depoisDoMatch = switchDoTema(temas, "Depois do match")
        // Theme 3 starts outside the notification themes, and switching it on adds its row.
        assertFalse(depoisDoMatch.isChecked)
        depoisDoMatch.performClick()
        assertNotNull(NotificacaoDAO(config).buscaPorTema(3))
        val bomDia = switchDoTema(temas, "Bom dia")
        // Theme 12 is one of the default notification themes, so its switch starts on, and
        // switching it off deletes the row.
        assertTrue(bomDia.isChecked)
        bomDia.performClick()
        assertNull(NotificacaoDAO(config).buscaPorTema(12))
    }
}

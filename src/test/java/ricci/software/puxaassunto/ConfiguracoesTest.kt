/*
 * Drives the Configuracoes screen over the content database that BancoAntigo.instala puts in
 * place. It taps rows and the buttons of the dialogs they open, then checks the preferences read
 * back through Shareds, the texts shown, the next screen started and the favourites stored through
 * DatabaseHelper. The backup test saves the favourite before the screen opens and before the
 * backup is made, so the backup holds it. Removing it afterwards and then restoring must bring it
 * back.
 */
package ricci.software.puxaassunto

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.utils.Shareds
import data.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import riccisoftware.puxaassunto.R

@RunWith(RobolectricTestRunner::class)
class ConfiguracoesTest {

    /** Taps the row id, then the button botao of the dialog it opens (titled titulo). */
    private fun escolhe(config: Configuracoes, id: Int, titulo: Int, botao: Int) {
        config.findViewById<View>(id).performClick()
        // The dialog is found by its title text, so titulo must be the title the row's dialog
        // shows; the !! fails the test at once if no dialog with that title is open.
        Listas.dialogo(config.getString(titulo))!!.findViewById<View>(botao).performClick()
    }

    @Test
    fun ordemFalaENotificacoes() {
        BancoAntigo.instala()
        val config: Configuracoes = BancoAntigo.abre()
        val prefs = Shareds(config)
        escolhe(config, R.id.linear_sort, R.string.ordenacao, R.id.bt_az)
        // bt_az stores 1 under tagSortFrases; ConversasTest saves this same value before opening
        // its screen to get the A-Z order.
        assertEquals(1, prefs.getInt(config.getString(R.string.tagSortFrases)))
        assertEquals("Ordem das frases: A-Z", config.findViewById<TextView>(R.id.text_sort).text.toString())

        // Speech is on until the row turns it off.
        val fala = config.findViewById<CompoundButton>(R.id.switch_fala)
        config.findViewById<View>(R.id.linear_fala).performClick()
        assertFalse(fala.isChecked)
        assertFalse(prefs.getBoolean(config.getString(R.string.tagUsaFala)))

        config.findViewById<View>(R.id.linear_notificacao).performClick()
        assertEquals(NotificationConfig::class.java.name, Telas.proximaTela(config).component!!.className)
    }

    @Test
    fun backupERestauracaoDevolvemAFavoritaRemovida() {
        val banco = DatabaseHelper(BancoAntigo.instala())
        banco.saveFavorite(3701, 1)
        val config: Configuracoes = BancoAntigo.abre()
        escolhe(config, R.id.linear_cria_local, R.string.criabackup, R.id.bt_positivo)
        banco.saveFavorite(3701, 0)
        // Zero favourites with empty filters shows the removal took effect before the restore, so
        // the single favourite found afterwards can only come back from the backup.
        assertEquals(0, banco.queryFavoritas("", "").size)
        escolhe(config, R.id.linear_restaura_local, R.string.restaurabackup, R.id.bt_positivo)
        assertEquals(listOf(3701), banco.queryFavoritas("", "").map { it.id })
    }
}

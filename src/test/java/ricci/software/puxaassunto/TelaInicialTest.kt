/*
 * Exercises the main screen TelaInicial under Robolectric. Each of five drawer items must put its
 * fragment into frameLayout and its title on the toolbar. Tapping the bottle's parent must spin
 * the bottle at least two full turns. The remaining drawer items, the header name and the fab must
 * open their dialog or activity. A second test starts ServidorTeste and expects the update dialog
 * when its versoes.json says 333, but not after that value is rewritten to 287. The server is
 * stopped after every test.
 */
package ricci.software.puxaassunto

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import fragments.BottleGameFragment
import com.google.android.material.navigation.NavigationView
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.ui.favoritas.FragmentFavoritas
import com.zalbelia.puxaassunto.ui.gifs.FragmentGifs
import com.zalbelia.puxaassunto.ui.informacoes.FragmentInformacoes
import com.zalbelia.puxaassunto.ui.pesquisa.FragmentPesquisa
import com.zalbelia.puxaassunto.ui.temas.FragmentTemas
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import riccisoftware.puxaassunto.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TelaInicialTest {

    @After
    fun para() = ServidorTeste.para()

    @Test
    fun gavetaAbreAsSecoesEAGarrafaGira() {
        val inicio = Robolectric.buildActivity(TelaInicial::class.java).setup().get()
        val menu = inicio.findViewById<NavigationView>(R.id.nav_view).menu
        // The fragment is looked up again on each call, because the one in frameLayout changes
        // after each menu action.
        val secao = { inicio.supportFragmentManager.findFragmentById(R.id.frameLayout) }
        val secoes = mapOf<Int, Class<out Fragment>>(
            R.id.nav_gif to FragmentGifs::class.java, R.id.nav_favoritas to FragmentFavoritas::class.java,
            R.id.nav_search to FragmentPesquisa::class.java, R.id.nav_inicio to FragmentTemas::class.java,
            R.id.nav_bottle to BottleGameFragment::class.java)
        for ((item, classe) in secoes) {
            menu.performIdentifierAction(item, 0)
            // Waits with Telas.espera until the expected fragment class is there, since the
            // replacement may not be in place right after the menu action.
            Telas.espera(3) { secao()?.javaClass == classe }
            assertEquals(classe, secao()?.javaClass)
            assertEquals(menu.findItem(item).title, inicio.findViewById<Toolbar>(R.id.toolbar).title)
        }
        val garrafa = inicio.findViewById<View>(R.id.garrafa)
        (garrafa.parent as View).performClick()
        // The condition is never true, so this just waits out the whole span and lets the spin
        // run.
        Telas.espera(3) { false }
        // A rotation of 720 degrees or more means at least two full turns.
        assertTrue(garrafa.rotation >= 720f)

        menu.performIdentifierAction(R.id.nav_eununca, 0)
        assertNotNull(Listas.dialogo("Eu nunca"))
        menu.performIdentifierAction(R.id.nav_informacoes, 0)
        // The intent that the Informacoes item started is launched, and its content fragment must
        // be FragmentInformacoes.
        val informacoes: Informacoes = Telas.abre(shadowOf(inicio).nextStartedActivity)
        val sobre = informacoes.supportFragmentManager.findFragmentById(android.R.id.content)
        assertEquals(FragmentInformacoes::class.java, sobre?.javaClass)
        inicio.findViewById<View>(R.id.text_nome).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(inicio).nextStartedActivity.component!!.className)
        inicio.findViewById<View>(R.id.fab).performClick()
        assertEquals(AtualizaBanco::class.java.name, shadowOf(inicio).nextStartedActivity.component!!.className)
    }

    @Test
    fun versaoNovaNoServidorMostraODialogoDeAtualizacao() {
        ServidorTeste.inicia()
        Robolectric.buildActivity(TelaInicial::class.java).setup()
        // With no limit given, espera returns true once a dialog with this title is found.
        assertTrue(Telas.espera { Listas.dialogo("Nova versão do Puxa Assunto") != null })

        // The server's version is this app's own 287: no dialog.
        ShadowDialog.reset()
        // Restarts the server after editing its versoes.json, replacing "versao": 333 with 287.
        ServidorTeste.inicia { File(it, "versoes.json").run { writeText(readText().replace("\"versao\": 333", "\"versao\": 287")) } }
        Robolectric.buildActivity(TelaInicial::class.java).setup()
        // A false result means no update dialog appeared during the wait.
        assertFalse(Telas.espera(3) { Listas.dialogo("Nova versão do Puxa Assunto") != null })
    }
}

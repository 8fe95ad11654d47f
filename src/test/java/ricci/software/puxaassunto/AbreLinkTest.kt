/*
 * Checks that AbreLink opens the link from its "site" extra with a view intent on first start.
 * When the screen is paused and resumed, it starts TelaInicial instead of opening the link again.
 */
package ricci.software.puxaassunto

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AbreLinkTest {

    @Test
    fun abreOSiteUmaVezEVoltaParaATelaInicial() {
        val site = "https://example.com/pagina"
        val intent = Intent(RuntimeEnvironment.getApplication(), AbreLink::class.java).putExtra("site", site)
        val tela = Robolectric.buildActivity(AbreLink::class.java, intent).setup()
        val aberto = shadowOf(tela.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, aberto.action)
        assertEquals(site, aberto.dataString)

        // Back from the browser: the link is not opened again, TelaInicial is.
        tela.pause().resume()
        assertEquals(TelaInicial::class.java.name, shadowOf(tela.get()).nextStartedActivity.component!!.className)
    }
}

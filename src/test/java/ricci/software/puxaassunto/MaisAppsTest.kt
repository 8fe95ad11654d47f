/*
 * Checks under Robolectric that a button on the MaisApps screen opens an app's Play Store details
 * page by its package id. It also checks the title that the screen gives its action bar.
 */
package ricci.software.puxaassunto

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaisAppsTest {

    @Test
    fun cadaBotaoAbreAPaginaDoAppNaLoja() {
        val tela = Robolectric.buildActivity(MaisApps::class.java).setup().get()
        // The content root's first child is taken as the button column. The button at index 1 is
        // the one tapped, so reordering that layout changes which store link the test expects.
        val botoes = tela.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (botoes.getChildAt(1) as Button).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.truco.br",
            shadowOf(tela).nextStartedActivity.dataString)
        assertEquals("Example Studio", tela.supportActionBar!!.title)
    }
}

/*
 * Checks the home screen's drawer, toolbar, back handling and rate prompt. The drawer's slide is
 * driven by hand through desliza, so abreGaveta and escolhe can assert that it is open or closed.
 * Sections replace the fragment in frameLayout and set the title, while the settings, more apps,
 * share and add entries start other screens. Back first closes the drawer, then returns to the
 * themes, then finishes. A launch counter in Shareds makes the sixth launch ask for a rating, and
 * rating stops the prompt. The second case checks that picking the open section keeps the same
 * fragment.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.zalbelia.puxaassunto.ui.favoritas.FragmentFavoritas
import com.zalbelia.puxaassunto.ui.informacoes.FragmentInformacoes
import com.zalbelia.puxaassunto.ui.pesquisa.FragmentPesquisa
import com.zalbelia.puxaassunto.ui.temas.FragmentTemas
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InicioNavegacaoTest {

    private fun secao(inicio: ActivityInicio): Fragment? =
        inicio.supportFragmentManager.findFragmentById(R.id.frameLayout)

    /**
     * Runs the drawer's slide frame by frame: the drawer moves as it is drawn (computeScroll), and
     * Robolectric draws no frames.
     */
    private fun desliza(gaveta: DrawerLayout) {
        // 60 frames of 16 ms, about one second in all, cover the drawer's full animation.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // computeScroll moves the drawer one step per frame; without it the drawer would stay
            // where it started.
            gaveta.computeScroll()
        }
    }

    private fun abreGaveta(inicio: ActivityInicio): DrawerLayout {
        // The NavigationView's parent is the DrawerLayout.
        val gaveta = inicio.findViewById<NavigationView>(R.id.nav_view).parent as DrawerLayout
        gaveta.open()
        desliza(gaveta)
        assertTrue(gaveta.isDrawerOpen(GravityCompat.START))
        return gaveta
    }

    /** Opens the drawer and picks item; the drawer closes. */
    private fun escolhe(inicio: ActivityInicio, item: Int) {
        val gaveta = abreGaveta(inicio)
        // Picking an item also closes the drawer, so the slide is run again before checking that
        // it is shut.
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        desliza(gaveta)
        assertFalse(gaveta.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun gavetaBarraVoltarEAvaliacao() {
        val inicio = Telas.iniciaInstalacaoNova()
        assertTrue(secao(inicio) is FragmentTemas)

        // Each drawer section replaces the frame and names the screen.
        for ((item, classe, titulo) in listOf(
            Triple(R.id.nav_pesquisa, FragmentPesquisa::class.java, R.string.pesquisa),
            Triple(R.id.nav_favoritas, FragmentFavoritas::class.java, R.string.favoritas),
            Triple(R.id.nav_informacoes, FragmentInformacoes::class.java, R.string.informacoes),
            Triple(R.id.nav_temas, FragmentTemas::class.java, R.string.temas),
        )) {
            escolhe(inicio, item)
            // The class name is the assertion's message, so a failure says which section did not
            // appear.
            assertTrue(classe.simpleName, Telas.espera(5) { classe.isInstance(secao(inicio)) })
            assertEquals(inicio.getString(titulo), inicio.title)
        }
        escolhe(inicio, R.id.nav_configuracao)
        // Settings opens a separate activity rather than a section in the frame.
        assertEquals(ActivityConfiguracoes::class.java.name, Telas.proximaTela(inicio).component!!.className)

        // "More apps": the dialog's continue button opens the store.
        escolhe(inicio, R.id.nav_mapps)
        val maisApps = checkNotNull(Listas.dialogo(inicio.getString(R.string.maisapp)))
        maisApps.findViewById<View>(R.id.bt_positivo).performClick()
        val loja = Telas.proximaTela(inicio)
        assertEquals(Intent.ACTION_VIEW, loja.action)
        // The store intent is addressed to the store app's package.
        assertEquals("com.android.vending", loja.`package`)
        assertEquals(inicio.getString(R.string.linkMaisApps), loja.dataString)
        assertFalse(maisApps.isShowing)

        // Toolbar: share sends the app text through a chooser; add opens the suggestion screen.
        Listas.tocaMenu(inicio, R.id.action_share)
        val chooser = Telas.proximaTela(inicio)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals(inicio.getString(R.string.msgCompartilhaApp), envio.getStringExtra(Intent.EXTRA_TEXT))
        Listas.tocaMenu(inicio, R.id.action_add)
        assertEquals(ActivityEnviaSugestao::class.java.name, Telas.proximaTela(inicio).component!!.className)

        // Back: closes the drawer, then returns to the themes, then leaves.
        escolhe(inicio, R.id.nav_pesquisa)
        val gaveta = abreGaveta(inicio)
        // The first back only closes the open drawer; the section stays in place.
        inicio.onBackPressedDispatcher.onBackPressed()
        desliza(gaveta)
        assertFalse(gaveta.isDrawerOpen(GravityCompat.START))
        assertTrue(secao(inicio) is FragmentPesquisa)
        inicio.onBackPressedDispatcher.onBackPressed()
        // The second back returns from any other section to the themes.
        assertTrue(Telas.espera(5) { secao(inicio) is FragmentTemas })
        assertFalse(inicio.isFinishing)
        inicio.onBackPressedDispatcher.onBackPressed()
        // From the themes, back finishes the activity.
        assertTrue(inicio.isFinishing)

        // Rate prompt: every launch counts in TAG_AVALIACAO, and the launch that finds 5 asks
        // (the sixth); rating opens the store and the prompt does not come back.
        val contador = inicio.getString(R.string.TAG_AVALIACAO)
        val avaliar = inicio.getString(R.string.avaliarApp)
        // The fresh install's launch counted 1; four more launches bring it to 5 without a prompt.
        repeat(4) { Robolectric.buildActivity(ActivityInicio::class.java).setup() }
        assertEquals(5, Shareds(inicio).getInt(contador))
        assertNull(Listas.dialogo(avaliar))
        // The sixth launch finds 5 and shows the prompt.
        val sexta = Robolectric.buildActivity(ActivityInicio::class.java).setup().get()
        val pedido = checkNotNull(Listas.dialogo(avaliar))
        pedido.findViewById<View>(R.id.bt_positivo).performClick()
        assertEquals(inicio.getString(R.string.linkApp), Telas.proximaTela(sexta).dataString)
        assertFalse(pedido.isShowing)
        // After rating, a further launch shows no prompt.
        Robolectric.buildActivity(ActivityInicio::class.java).setup()
        assertNull(Listas.dialogo(avaliar))
    }

    @Test
    fun escolherASecaoAbertaNaoARecarrega() {
        val inicio = Telas.iniciaInstalacaoNova()
        val temas = secao(inicio)
        escolhe(inicio, R.id.nav_temas)
        // Drains the looper so that any reload would already have replaced the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        // The same fragment instance shows that the section was not recreated.
        assertSame(temas, secao(inicio))
    }
}

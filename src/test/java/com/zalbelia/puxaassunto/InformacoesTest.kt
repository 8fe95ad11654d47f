/*
 * Opens the information section from the drawer and checks the version line, both answers of the
 * site dialog, and the suggestions button.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InformacoesTest {

    @Test
    fun versaoSiteESugestoes() {
        val inicio = Telas.iniciaInstalacaoNova()
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_informacoes, 0)
        // Waits until the fragment's view holds the version field, which only exists once the
        // section has been laid out.
        Telas.espera { inicio.supportFragmentManager.findFragmentById(R.id.frameLayout)?.view?.findViewById<View>(R.id.tv_versao) != null }
        val tela = inicio.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.requireView()
        assertEquals("${inicio.getString(R.string.versaoApp)}: 3.4.3.3", tela.findViewById<TextView>(R.id.tv_versao).text.toString())
        // Empties the queue of started activities, so the null after cancelling shows that cancel
        // started nothing.
        while (shadowOf(inicio).nextStartedActivity != null) Unit

        // The site dialog: cancelling opens nothing; continuing opens the site in the browser.
        tela.findViewById<View>(R.id.tv_site_ricci).performClick()
        val dialogo = ShadowDialog.getLatestDialog()
        dialogo.findViewById<View>(R.id.bt_negativo).performClick()
        assertFalse(dialogo.isShowing)
        assertNull(shadowOf(inicio).nextStartedActivity)
        tela.findViewById<View>(R.id.tv_site_ricci).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positivo).performClick()
        val site = shadowOf(inicio).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        // Continuing starts a VIEW intent whose data is the sitericciHttp string parsed as a Uri.
        assertEquals(Uri.parse(inicio.getString(R.string.sitericciHttp)), site.data)

        // The suggestions button opens the contact screen.
        tela.findViewById<View>(R.id.btn_sugestoes).performClick()
        // The suggestions button starts ActivityEnviaEmail.
        assertEquals(ActivityEnviaEmail::class.java.name, shadowOf(inicio).nextStartedActivity.component!!.className)
    }
}

/*
 * Starts the app as a fresh install and checks that the home screen shows its greeting and the
 * whole theme list read from the bundled content database.
 */
package com.zalbelia.puxaassunto

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InicioTest {

    @Test
    fun instalacaoNovaChegaAosTemasDoBanco() {
        val inicio = Telas.iniciaInstalacaoNova()
        val textos = Telas.textos(inicio.window.decorView)
        // The collected texts are the failure message, so a failed check shows what was on screen.
        assertTrue(textos.toString(), "Bom dia" in textos)
        // All eight themes of src/main/assets/puxalocal.db are in the list.
        assertEquals(8, inicio.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }
}

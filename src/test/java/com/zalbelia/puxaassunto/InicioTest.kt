package com.zalbelia.puxaassunto

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InicioTest {

    @Test
    fun instalacaoNovaChegaAosTemasDoBanco() {
        val textos = Telas.textos(Telas.iniciaInstalacaoNova().window.decorView)
        // Themes of src/main/assets/puxalocal.db, one of each TIPO_COD.
        assertTrue(textos.toString(), "Bom dia" in textos)
        assertTrue(textos.toString(), "Reflexão" in textos)
    }
}

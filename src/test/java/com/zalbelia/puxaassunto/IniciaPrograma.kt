package com.zalbelia.puxaassunto

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): starts the replacement server, runs the program as its users
 * start it on a fresh install and prints what its screens show. Not part of the test run (the name
 * does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class IniciaPrograma {
    @Test
    fun inicia() {
        ServidorTeste.inicia()
        Telas.imprime(Telas.iniciaInstalacaoNova())
    }
}

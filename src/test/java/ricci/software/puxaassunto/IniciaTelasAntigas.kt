package ricci.software.puxaassunto

import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command of the older screens (see README): starts the replacement server, then starts
 * Apresentacao by explicit intent on a fresh install; it imports its content database and opens
 * TelaInicial, whose texts are printed. Not part of the test run (the name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class IniciaTelasAntigas {
    @Test
    fun inicia() {
        ServidorTeste.inicia()
        Telas.imprime(telaInicial())
    }

    companion object {
        /** Apresentacao on a fresh install, through to TelaInicial listing the themes. */
        fun telaInicial(): TelaInicial {
            val apresentacao = Robolectric.buildActivity(Apresentacao::class.java).setup().get()
            val inicio: TelaInicial = Telas.abre(Telas.proximaTela(apresentacao))
            Telas.espera { "Bom dia" in Telas.textos(inicio.window.decorView) }
            return inicio
        }
    }
}

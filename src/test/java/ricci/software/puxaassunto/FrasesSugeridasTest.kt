package ricci.software.puxaassunto

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.TelasServidor
import com.zalbelia.puxaassunto.ui.sugestoes.aceitas.FragmentSugestoesAceitas
import com.zalbelia.puxaassunto.ui.sugestoes.enviadas.FragmentSugestoes
import model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import riccisoftware.puxaassunto.R

@RunWith(RobolectricTestRunner::class)
class FrasesSugeridasTest {

    @After
    fun para() {
        TelasServidor.sai()
        ServidorTeste.para()
    }

    @Test
    fun abasDasSugestoesAdicionadasEPendentes() {
        ServidorTeste.inicia()
        val tela = Robolectric.buildActivity(FrasesSugeridas::class.java).setup().get()
        val tabs = tela.findViewById<TabLayout>(R.id.tabs)
        val pager = tela.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(listOf("Adicionadas", "Pendentes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(pager.adapter is adapters.TabPagerAdapter)

        // Each tab is the program's list, which asks the server for its suggestions.
        for ((pos, classe) in listOf(FragmentSugestoesAceitas::class.java, FragmentSugestoes::class.java).withIndex()) {
            tabs.getTabAt(pos)!!.select()
            val lista = tela.supportFragmentManager.fragments.first { classe.isInstance(it) }
            assertEquals(pos, pager.currentItem)
            assertTrue(Telas.espera { "Nada encontrado" in Telas.textos(lista.requireView()) })
        }
    }

    @Test
    fun enviarSugestaoGuardaNoServidor() {
        val dados = ServidorTeste.inicia()
        val (email, uid) = TelasServidor.cadastra()
        val tela = Robolectric.buildActivity(FrasesSugeridas::class.java).setup().get()
        User().apply { this.email = email; this.uid = uid }.save(tela)

        shadowOf(tela).clickMenuItem(R.id.item1)
        val dialogo = Listas.dialogo("Enviar sugestão")!!
        assertEquals(email, dialogo.findViewById<TextInputLayout>(R.id.tip_mail).editText!!.text.toString())
        dialogo.findViewById<EditText>(R.id.edt_frase).setText("Qual é o seu filme favorito?")
        dialogo.findViewById<View>(R.id.bt_positivo).performClick()
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == "Sugestão recebida. Obrigado!" })
        val linha = TelasServidor.linhas(dados, "sugestoes.json")[0].asJsonObject
        assertEquals("Qual é o seu filme favorito?", linha["texto"].asString)
        assertEquals(uid, linha["usuario_id"].asString)
        assertEquals(0, linha["status"].asInt)
    }
}

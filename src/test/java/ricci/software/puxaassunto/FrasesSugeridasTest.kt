/*
 * Checks FrasesSugeridas against ServidorTeste, the local server each test starts; it is stopped,
 * together with TelasServidor.sai, after every test. The screen has two tabs whose fragments load
 * the suggestions from the server. Sending a suggestion from the menu dialog writes a row, which
 * the test reads back from the server's data folder through TelasServidor.linhas. The last test
 * seeds sugestoes.json for an account made by Contas, signs in through TelaInicial and
 * LoginActivity, and opens the screen from the login menu to see that account's accepted and
 * pending suggestions.
 */
package ricci.software.puxaassunto

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zalbelia.puxaassunto.Contas
import com.zalbelia.puxaassunto.Listas
import com.zalbelia.puxaassunto.ServidorTeste
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.TelasServidor
import com.zalbelia.puxaassunto.services.ServiceFavoritasDown
import com.zalbelia.puxaassunto.ui.sugestoes.aceitas.FragmentSugestoesAceitas
import com.zalbelia.puxaassunto.ui.sugestoes.enviadas.FragmentSugestoes
import fragments.LoginFragment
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FrasesSugeridasTest {

    @After
    fun para() {
        // Runs after every test, passed or failed, so no test inherits the server or state of the
        // one before.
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
            // Selecting a tab must move the pager to the same position; the fragment is picked by
            // class because the fragment manager holds the fragments of both tabs.
            tabs.getTabAt(pos)!!.select()
            val lista = tela.supportFragmentManager.fragments.first { classe.isInstance(it) }
            assertEquals(pos, pager.currentItem)
            // With nothing seeded on the server, each tab ends up showing "Nada encontrado".
            assertTrue(Telas.espera { "Nada encontrado" in Telas.textos(lista.requireView()) })
        }
    }

    @Test
    fun enviarSugestaoGuardaNoServidor() {
        val dados = ServidorTeste.inicia()
        val (email, uid) = TelasServidor.cadastra()
        val tela = Robolectric.buildActivity(FrasesSugeridas::class.java).setup().get()
        // The saved User lets the dialog fill in the account's email, as checked below.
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
        // Status 0 is the value of the row seeded as pending in the last test, which shows in the
        // Pendentes tab.
        assertEquals(0, linha["status"].asInt)
    }

    @Test
    fun entrandoPeloLoginVeSuasSugestoesAceitasEPendentes() {
        val email = "c.sugere@exemplo.com"
        val uid = Contas.cria(email, "Ana Lima")
        // Prepares ServiceFavoritasDown, which the login screen binds once someone is signed in.
        Contas.servico(ServiceFavoritasDown::class.java)
        // The seed is written before the server starts. Both rows belong to the new account's uid:
        // the status 1 row, which has an id_app, must show in the accepted tab, and the status 0
        // row in the pending tab.
        ServidorTeste.inicia {
            File(it, "sugestoes.json").writeText("""[
              {"id": 1, "usuario_id": "$uid", "texto": "Bom dia! Dormiu bem?", "autor": "", "tema_id": 12, "status": 1, "id_app": 1206},
              {"id": 2, "usuario_id": "$uid", "texto": "Qual é a sua comida favorita?", "autor": "", "tema_id": 14, "status": 0, "id_app": null}
            ]""")
        }
        // The hub prepares the content database; its header opens the sign-in screen.
        val inicio = Robolectric.buildActivity(TelaInicial::class.java).setup().get()
        inicio.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(R.id.text_nome).performClick()
        val login: LoginActivity = Telas.abre(shadowOf(inicio).nextStartedActivity)
        val aba = login.supportFragmentManager.fragments.first { it is LoginFragment }.requireView()
        aba.findViewById<EditText>(R.id.edt_email_login).setText(email)
        aba.findViewById<EditText>(R.id.edt_senha_login).setText(Contas.SENHA)
        aba.findViewById<View>(R.id.btn_entrar_login).performClick()
        // Idling the main looper lets the sign-in finish before the login menu is used.
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(login).clickMenuItem(R.id.item2)
        val tela: FrasesSugeridas = Telas.abre(shadowOf(login).nextStartedActivity)
        val tabs = tela.findViewById<TabLayout>(R.id.tabs)
        val esperadas = mapOf(FragmentSugestoesAceitas::class.java to "Bom dia! Dormiu bem?",
            FragmentSugestoes::class.java to "Qual é a sua comida favorita?")
        // mapOf keeps insertion order, so entry 0 is checked on the accepted tab and entry 1 on
        // the pending tab, matching the tab positions.
        for ((pos, par) in esperadas.entries.withIndex()) {
            tabs.getTabAt(pos)!!.select()
            val lista = tela.supportFragmentManager.fragments.first { par.key.isInstance(it) }
            assertTrue(Telas.espera { par.value in Telas.textos(lista.requireView()) })
        }
    }
}

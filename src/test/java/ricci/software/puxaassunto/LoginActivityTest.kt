/*
 * Drives LoginActivity, opened with request 10, against Firebase Auth and Firestore as set up by
 * Contas. It covers wrong and right passwords on the login tab, registering on the other tab,
 * editing the profile, signing out, deleting the account and syncing favourites. Accounts made by
 * Contas.cria all use Contas.SENHA, and each test uses its own email so tests never meet each
 * other's accounts. Each test binds ServiceFavoritasDown before it runs and signs out after;
 * clicks are followed by idling the main looper so queued work finishes before the checks. The
 * user is read back through SessionStore and the account's document in USUARIOS.
 */
package ricci.software.puxaassunto

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalbelia.puxaassunto.Contas
import com.zalbelia.puxaassunto.Telas
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.services.ServiceFavoritasDown
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP
import data.SessionStore
import fragments.LoginFragment
import fragments.RegisterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import riccisoftware.puxaassunto.R
import java.time.LocalDate
import java.time.Period

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The running test's application, where started services are also recorded.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so sincronizarTrazAFavoritaDaConta can deliver a start command to the service itself.
     */
    private lateinit var servico: ServiceController<ServiceFavoritasDown>

    // Signed in, the screen binds ServiceFavoritasDown to bring the account's favourites down.
    @Before
    fun ligaServico() {
        servico = Contas.servico(ServiceFavoritasDown::class.java)
    }

    /**
     * Signing out after each test keeps the shared FirebaseAuth instance from carrying a user into
     * the next test.
     */
    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    /**
     * The request extra 10 is what back later answers as the result code.
     */
    private fun abre(): LoginActivity = Robolectric.buildActivity(
        LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtra("request", 10)
    ).setup().get()

    /**
     * The fragments of both tabs are in the fragment manager, so the view is picked by fragment
     * class.
     */
    private fun aba(login: LoginActivity, classe: Class<*>): View =
        login.supportFragmentManager.fragments.first { classe.isInstance(it) }.requireView()

    private fun texto(login: LoginActivity, id: Int) = login.findViewById<TextView>(id).text.toString()

    /**
     * Runs what is queued on the main looper, so work posted by a click completes before the next
     * step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun entra(login: LoginActivity, email: String, senha: String) {
        val aba = aba(login, LoginFragment::class.java)
        aba.findViewById<EditText>(R.id.edt_email_login).setText(email)
        aba.findViewById<EditText>(R.id.edt_senha_login).setText(senha)
        aba.findViewById<View>(R.id.btn_entrar_login).performClick()
        idle()
    }

    /** A new account with its document, signed in through the login tab: the profile shows. */
    private fun perfil(email: String): LoginActivity {
        Contas.cria(email, "Ana Lima")
        return abre().also { entra(it, email, Contas.SENHA) }
    }

    /**
     * The profile document lives at USUARIOS/uid of the current user; the uid!! requires someone
     * to be signed in.
     */
    private fun documento() = FirebaseFirestore.getInstance().collection("USUARIOS")
        .document(FirebaseAuth.getInstance().uid!!).get().result.data

    private fun confirma() {
        // Confirms through bt_positivo of the latest dialog; used both for the name dialog and for
        // the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positivo).performClick()
        idle()
    }

    /**
     * mes is zero-based, as in DatePickerDialog.updateDate, so escolheData(1991, 5, 5) picks 5
     * June 1991, which shows as 05/06/1991.
     */
    private fun escolheData(ano: Int, mes: Int, dia: Int) {
        val dialogo = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialogo.updateDate(ano, mes, dia)
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun entraPelaAbaERecusaSenhaErrada() {
        val uid = Contas.cria("c.entra@exemplo.com", "Ana Lima")
        val login = abre()
        val tabs = login.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Entrar", "Cadastrar"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        entra(login, "c.entra@exemplo.com", "errada1")
        // A wrong password shows the Firebase error and leaves no user in SessionStore.
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast())
        assertNull(SessionStore(login).user)

        // Signed in: the user comes from the account's document, and the profile replaces the tabs.
        entra(login, "c.entra@exemplo.com", Contas.SENHA)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.constraint_login_profile).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.tabs).visibility)
        assertEquals("Ana Lima", texto(login, R.id.text_nome_login))
        assertEquals("Aniversário: 01/02/1990", texto(login, R.id.text_aniversario_login))
        assertEquals(uid, SessionStore(login).user!!.uid)

        // Opened with a request, back answers 10.
        login.onBackPressed()
        assertEquals(10, shadowOf(login).resultCode)
    }

    @Test
    fun cadastraPelaAbaEGravaODocumento() {
        val login = abre()
        val aba = aba(login, RegisterFragment::class.java)
        aba.findViewById<EditText>(R.id.edt_nome_cadastro).setText("Bia Souza")
        aba.findViewById<EditText>(R.id.edt_email_cadastro).setText("c.cadastro@exemplo.com")
        aba.findViewById<EditText>(R.id.edt_senha_cadastro).setText(Contas.SENHA)
        aba.findViewById<View>(R.id.text_nascimento_cadastro).performClick()
        escolheData(1991, 5, 5)
        aba.findViewById<View>(R.id.btn_cadastrar).performClick()
        idle()

        // The document holds exactly these three fields, with the date stored as day/month/year.
        assertEquals(
            mapOf("nome" to "Bia Souza", "aniversario" to "05/06/1991", "email" to "c.cadastro@exemplo.com"),
            documento()
        )
        assertEquals("Bia Souza", SessionStore(login).user!!.name)
        assertEquals("Bia Souza", texto(login, R.id.text_nome_login))
    }

    @Test
    fun perfilAlteradoVaiParaODocumento() {
        val login = perfil("c.perfil@exemplo.com")
        login.findViewById<View>(R.id.text_nome_login).performClick()
        val nome = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_frase)
        // The name dialog reuses the edt_frase field, set for plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, nome.inputType and InputType.TYPE_MASK_CLASS)
        nome.setText("Eva Maria")
        confirma()
        login.findViewById<View>(R.id.text_aniversario_login).performClick()
        escolheData(1991, 5, 5)
        // The expected age is worked out in whole years from 5 June 1991 to today, so the check
        // holds on any day.
        val idade = Period.between(LocalDate.of(1991, 6, 5), LocalDate.now()).years
        assertEquals("Idade: $idade", texto(login, R.id.text_idade_login))

        val salvar = login.findViewById<View>(R.id.btn_login_alterar)
        salvar.performClick()
        idle()
        // Saving hides the button and writes both fields to the document and the new name to
        // SessionStore.
        assertEquals(View.GONE, salvar.visibility)
        assertEquals("Eva Maria", documento()!!["nome"])
        assertEquals("05/06/1991", documento()!!["aniversario"])
        assertEquals("Eva Maria", SessionStore(login).user!!.name)
    }

    @Test
    fun desconectaLimpaOUsuario() {
        val login = perfil("c.sai@exemplo.com")
        login.findViewById<View>(R.id.btn_login_logoff).performClick()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(SessionStore(login).user)
        // Sign-out clears the Firebase user and the stored user, and closes the screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun excluiContaApagaDocumentoEConta() {
        val login = perfil("c.exclui@exemplo.com")
        val uid = FirebaseAuth.getInstance().uid!!
        shadowOf(login).clickMenuItem(R.id.item0)
        confirma()
        assertTrue(login.isFinishing)
        assertNull(FirebaseFirestore.getInstance().collection("USUARIOS").document(uid).get().result.data)
        // Signing in again must fail because the account itself was deleted, not only its
        // document.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("c.exclui@exemplo.com", Contas.SENHA).isSuccessful)
        assertNull(SessionStore(login).user)
    }

    @Test
    fun sincronizarTrazAFavoritaDaConta() {
        val login = perfil("c.sinc@exemplo.com")
        FirebaseFirestore.getInstance().collection("USUARIOS/${FirebaseAuth.getInstance().uid}/FAVORITAS")
            .document("7").set(hashMapOf<String, Any>("TEM_COD" to 5, "TEX_COD" to 503))
        // Clearing the recorded starts leaves only those caused by the sync item.
        shadowOf(app).clearStartedServices()

        shadowOf(login).clickMenuItem(R.id.item1)
        assertEquals("Sincronizando favoritas…", ShadowToast.getTextOfLatestToast())
        val down = ServiceFavoritasDown::class.java.name
        // Sync starts ServiceFavoritasDown twice and then ServiceFavoritasUP, in this order.
        assertEquals(listOf(down, down, ServiceFavoritasUP::class.java.name),
            shadowOf(app).allStartedServices.map { it.component!!.className })
        // Robolectric records started services without running them, so startCommand runs
        // ServiceFavoritasDown by hand; the favourite should then reach FavoritasDAO.
        servico.startCommand(0, 1)
        assertTrue(Telas.espera { FavoritasDAO(app).buscaPorTexto(503, 5) != null })
    }
}

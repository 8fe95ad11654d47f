/*
 * Covers ActivityCadastro. A successful registration creates an account with FirebaseAuth, a
 * USUARIOS/<uid> document in Firestore and a local user row through UsuarioDAO. It then returns
 * RESULT_OK to ActivityLogin, which passes the user on as Gson JSON under "usuario". A second test
 * makes the local insert fail with an SQLite trigger. A third walks through the screen's own field
 * checks and then the sign-in service's refusals on the e-mail field. Accounts outlive each test,
 * so every test signs out and uses its own e-mail.
 */
package com.zalbelia.puxaassunto

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.models.Usuario
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CadastroTest {

    /**
     * A signed-in user would otherwise carry into the next test and spoil its currentUser and
     * buscaUsuario checks.
     */
    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    private fun preenche(cadastro: ActivityCadastro, nome: String, email: String, senha: String, nascimento: String) {
        cadastro.findViewById<EditText>(R.id.edt_nome).setText(nome)
        cadastro.findViewById<EditText>(R.id.edt_email).setText(email)
        cadastro.findViewById<EditText>(R.id.edt_senha).setText(senha)
        cadastro.findViewById<EditText>(R.id.edt_nascimento).setText(nascimento)
    }

    @Test
    fun cadastroCriaContaDocumentoEUsuarioQueVoltaAoLogin() {
        // The login screen's register button opens ActivityCadastro for its result.
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        login.findViewById<View>(R.id.btn_cadastrar).performClick()
        val pedido = shadowOf(login).nextStartedActivityForResult
        val cadastro: ActivityCadastro = Telas.abre(pedido.intent)

        preenche(cadastro, "Bia", "t7.cadastro@exemplo.com", Contas.SENHA, "01021990")
        // Eight typed digits come out as 01/02/1990, so the date field inserts the slashes itself,
        // and that form is what gets stored.
        assertEquals("01/02/1990", cadastro.findViewById<EditText>(R.id.edt_nascimento).text.toString())
        // Position 1 of the spinner is what ends up as sexo "M" in the document below.
        cadastro.findViewById<Spinner>(R.id.spinner).setSelection(1)
        // Idling lets the spinner's selection callback run before the save reads it.
        shadowOf(Looper.getMainLooper()).idle()
        cadastro.findViewById<View>(R.id.btn_grava).performClick()
        // The account and document calls complete asynchronously, and the screen only finishes
        // after them, so the checks below wait for that.
        Telas.espera { cadastro.isFinishing }

        val uid = FirebaseAuth.getInstance().uid!!
        val documento = FirebaseFirestore.getInstance().collection("USUARIOS").document(uid).get().result.data!!
        assertEquals("Bia", documento["nome"])
        assertEquals("t7.cadastro@exemplo.com", documento["email"])
        assertEquals("01/02/1990", documento["aniversario"])
        assertEquals("M", documento["sexo"])
        val local = UsuarioDAO(cadastro).buscaUsuario()!!
        assertEquals(uid, local.idFirebase)
        assertEquals("Bia", local.nome)
        // The local row keeps no password, and neither does the user handed back to the login
        // screen below.
        assertNull(local.senha)

        // The user goes back to the login screen, which hands it on to its own caller.
        assertEquals(Activity.RESULT_OK, shadowOf(cadastro).resultCode)
        // Passes the registration screen's result to the login screen as its onActivityResult
        // would receive it.
        shadowOf(login).receiveResult(pedido.intent, shadowOf(cadastro).resultCode, shadowOf(cadastro).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The returned user has the same codigo as the local row and the uid of the new account.
        val devolvido = Gson().fromJson(shadowOf(login).resultIntent.getStringExtra("usuario"), Usuario::class.java)
        assertEquals(local.codigo, devolvido.codigo)
        assertEquals(uid, devolvido.idFirebase)
        assertNull(devolvido.senha)
        assertTrue(login.isFinishing)
    }

    @Test
    fun usuarioQueOAparelhoNaoGravaFechaOCarregandoEAvisa() {
        // The device's database refuses the new user row.
        UsuarioDAO(RuntimeEnvironment.getApplication()).apply {
            abreConexao()
            // The trigger aborts every INSERT into USUARIO, so the local save of the new user
            // fails while the rest of the registration runs.
            sqLiteDatabase!!.execSQL("CREATE TRIGGER recusa BEFORE INSERT ON USUARIO BEGIN SELECT RAISE(ABORT, 'cheio'); END")
            // Closing the connection leaves the database free for the screen to open on its own.
            fechaConexao()
        }
        val cadastro = Robolectric.buildActivity(ActivityCadastro::class.java).setup().get()
        preenche(cadastro, "Caio", "t7.semespaco@exemplo.com", Contas.SENHA, "01021990")
        cadastro.findViewById<View>(R.id.btn_grava).performClick()

        // The save happens after asynchronous steps, so the test waits until the falhaSalvarDados
        // toast appears.
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == cadastro.getString(R.string.falhaSalvarDados) })
        // The loading dialog is closed rather than left up, and the screen stays open so the user
        // can try again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(cadastro.isFinishing)
    }

    @Test
    fun camposVaziosERecusasDoServicoAparecemNosCampos() {
        // Registers this e-mail ahead of time and signs out, as another install would, so the
        // registration below finds it taken.
        Contas.cria("t7.usado@exemplo.com", "Ana")
        val cadastro = Robolectric.buildActivity(ActivityCadastro::class.java).setup().get()
        val grava = cadastro.findViewById<View>(R.id.btn_grava)
        val invalido = cadastro.getString(R.string.vazioOuInvalido)
        val email = cadastro.findViewById<EditText>(R.id.edt_email)

        // The screen's own checks: empty name, short password, empty birth date.
        grava.performClick()
        // With nothing filled in, the name is the field flagged.
        assertEquals(invalido, cadastro.findViewById<EditText>(R.id.edt_nome).error)
        // "ana@-exemplo.com" passes the screen's e-mail check; the sign-in service refuses it below.
        preenche(cadastro, "Ana", "ana@-exemplo.com", "12345", "")
        grava.performClick()
        // With the name and e-mail accepted, a five-character password is rejected next.
        assertEquals(invalido, cadastro.findViewById<EditText>(R.id.edt_senha).error)
        preenche(cadastro, "Ana", "ana@-exemplo.com", Contas.SENHA, "")
        grava.performClick()
        // A valid password moves the error on to the empty birth date.
        assertEquals(invalido, cadastro.findViewById<EditText>(R.id.edt_nascimento).error)

        // The sign-in service's refusals: a malformed e-mail, then one already registered.
        preenche(cadastro, "Ana", "ana@-exemplo.com", Contas.SENHA, "01021990")
        grava.performClick()
        // The service's refusal comes back asynchronously and is shown as vazioOuInvalido on the
        // e-mail field.
        assertTrue(Telas.espera { email.error == invalido })
        preenche(cadastro, "Ana", "t7.usado@exemplo.com", Contas.SENHA, "01021990")
        grava.performClick()
        // An e-mail that is already registered gets emailJaCadastrado instead.
        assertTrue(Telas.espera { email.error == cadastro.getString(R.string.emailJaCadastrado) })

        // The refused attempts leave no signed-in user and no local row.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(UsuarioDAO(cadastro).buscaUsuario())
        assertFalse(cadastro.isFinishing)
    }
}

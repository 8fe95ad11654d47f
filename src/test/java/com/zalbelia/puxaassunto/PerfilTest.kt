/*
 * Tests the profile screen of a signed-in user: it shows the account data, refuses a blank new
 * name, and saves a rename to Firestore and the local user. It also covers disconnecting and
 * deleting the account. Each test creates its account with Contas.cria and opens ActivityPerfil
 * with the intent that Contas.entra returns after signing in. Checks read the Firestore document,
 * FirebaseAuth's current user and UsuarioDAO, so the account, the session and the device copy are
 * all covered.
 */
package com.zalbelia.puxaassunto

import android.app.Activity
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.services.ServiceFavoritasDown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PerfilTest {

    // The profile binds ServiceFavoritasDown while the user's favourites are not yet synced.
    @Before
    fun ligaServico() {
        Contas.servico(ServiceFavoritasDown::class.java)
    }

    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    private fun texto(perfil: ActivityPerfil, id: Int) = perfil.findViewById<TextView>(id).text.toString()

    /**
     * Presses the positive button of the most recent dialog, which is the one the last tap opened.
     */
    private fun confirmaDialogo() =
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positivo).performClick()

    /**
     * Reads the user's document in the USUARIOS collection; its data is null once the document no
     * longer exists, which the deletion test relies on.
     */
    private fun documento(uid: String) =
        FirebaseFirestore.getInstance().collection("USUARIOS").document(uid).get().result.data

    @Test
    fun mostraAlteraNomeEDesconecta() {
        val uid = Contas.cria("t7.perfil@exemplo.com", "Eva")
        val perfil: ActivityPerfil = Telas.abre(Contas.entra("t7.perfil@exemplo.com"))
        assertEquals("Eva", texto(perfil, R.id.tv_nome))
        assertEquals("t7.perfil@exemplo.com", texto(perfil, R.id.tv_email))
        assertEquals("01/02/1990", texto(perfil, R.id.tv_nascimento))

        // Tapping the name asks for the new one; a blank one is refused in the dialog.
        perfil.findViewById<View>(R.id.tv_nome).performClick()
        val campo = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.alert_edt)
        assertEquals("Eva", campo.text.toString())
        // Only the input class is compared; masking off the variation and flag bits lets any plain
        // text field pass.
        assertEquals(InputType.TYPE_CLASS_TEXT, campo.inputType and InputType.TYPE_MASK_CLASS)
        // Whitespace alone counts as blank: the dialog stays open and shows the error on its
        // field.
        campo.setText("   ")
        confirmaDialogo()
        assertEquals(perfil.getString(R.string.vazioOuInvalido), campo.error)
        campo.setText("Eva Maria")
        confirmaDialogo()
        assertEquals("Eva Maria", texto(perfil, R.id.tv_nome))

        // Saving updates the document and the local user.
        val salvar = perfil.findViewById<View>(R.id.btn_alteracoes)
        // The save button is visible only after a change and is hidden again once saving is done.
        assertEquals(View.VISIBLE, salvar.visibility)
        salvar.performClick()
        assertTrue(Telas.espera { salvar.visibility == View.GONE })
        assertEquals("Eva Maria", documento(uid)!!["nome"])
        assertEquals("Eva Maria", UsuarioDAO(perfil).buscaUsuario()!!.nome)
        // RESULT_OK tells the caller that the profile changed.
        assertEquals(Activity.RESULT_OK, shadowOf(perfil).resultCode)

        // Disconnect signs out and clears the local user.
        perfil.findViewById<View>(R.id.btn_desconectar).performClick()
        confirmaDialogo()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(UsuarioDAO(perfil).buscaUsuario())
        assertTrue(perfil.isFinishing)
    }

    @Test
    fun excluiContaApagaDocumentoEConta() {
        val uid = Contas.cria("t7.exclui@exemplo.com", "Fabi")
        val perfil: ActivityPerfil = Telas.abre(Contas.entra("t7.exclui@exemplo.com"))

        shadowOf(perfil).clickMenuItem(R.id.action_delete)
        confirmaDialogo()
        // Deletion does not finish at once, so the test waits for the screen to finish before
        // checking.
        assertTrue(Telas.espera { perfil.isFinishing })

        assertNull(documento(uid))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Signing in again with the old password must fail, showing the account itself was removed
        // and not just signed out.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("t7.exclui@exemplo.com", Contas.SENHA).isSuccessful)
        assertNull(UsuarioDAO(perfil).buscaUsuario())
    }
}

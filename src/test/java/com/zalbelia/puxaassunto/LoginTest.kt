/*
 * Drives the login screen against accounts made by Contas in three ways: signing in from the home
 * drawer, signing in over a user table from an older database schema, and the forgotten-password
 * flow. Each test creates its account with Contas.cria and works ActivityLogin. It then checks the
 * toast or dialog shown, the local user read back through UsuarioDAO and the drawer header.
 * Signing out after each test keeps the next one from starting signed in.
 */
package com.zalbelia.puxaassunto

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.zalbelia.puxaassunto.dao.UsuarioDAO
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
class LoginTest {

    /**
     * Runs after every test, passed or failed, because the FirebaseAuth instance is shared by all
     * tests.
     */
    @After
    fun saiDaConta() = FirebaseAuth.getInstance().signOut()

    @Test
    fun entraPeloMenuGuardaUsuarioAbrePerfilEMostraNoCabecalho() {
        val email = "t7.login@exemplo.com"
        val uid = Contas.cria(email, "Carla")
        val inicio = Telas.iniciaInstalacaoNova()
        val cabecalho = inicio.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // While signed out, the header's name field holds the login-or-register string instead of
        // a name.
        assertEquals(inicio.getString(R.string.loginOuCCadasro), cabecalho.findViewById<TextView>(R.id.text_nome).text.toString())

        // Signed out, the drawer header opens the login screen for its result.
        cabecalho.performClick()
        // The intent of this started-for-result request is kept because receiveResult further down
        // must be handed the same intent.
        val pedido = shadowOf(inicio).nextStartedActivityForResult
        val login: ActivityLogin = Telas.abre(pedido.intent)

        // A wrong password is refused.
        Contas.preencheEEntra(login, email, "errada123")
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == login.getString(R.string.falhaAutenticacao) })
        // A refused password must leave no user stored locally.
        assertNull(UsuarioDAO(login).buscaUsuario())

        // The right one: the user's document is read, the user stored and the profile opened.
        Contas.preencheEEntra(login, email, Contas.SENHA)
        val perfil = Telas.proximaTela(login)
        assertEquals(ActivityPerfil::class.java.name, perfil.component!!.className)
        // The login screen finishes itself once it has opened the profile.
        assertTrue(login.isFinishing)
        val local = UsuarioDAO(login).buscaUsuario()!!
        assertEquals(uid, local.idFirebase)
        assertEquals("Carla", local.nome)
        assertEquals("01/02/1990", local.aniversario)
        // The local user row keeps no password.
        assertNull(local.senha)

        // Back on the home screen, the drawer header shows the user.
        assertFalse("senha" in shadowOf(login).resultIntent.getStringExtra("usuario")!!)
        // The login result is fed to the home screen by hand, and that is what makes it refresh
        // the header.
        shadowOf(inicio).receiveResult(pedido.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertEquals("Carla", cabecalho.findViewById<TextView>(R.id.text_nome).text.toString())
        assertEquals(email, cabecalho.findViewById<TextView>(R.id.text_email).text.toString())
    }

    @Test
    fun quemVemDasVersoes286E316EntraEGuardaOUsuario() {
        val app = RuntimeEnvironment.getApplication()
        val uid = Contas.cria("t7.antigo@exemplo.com", "Iara")
        // The user table as those versions left it: no USU_SEXO, and at 286 no USU_FCM_TOKEN.
        for ((versao, colunas) in listOf(286 to "", 316 to ", USU_FCM_TOKEN TEXT (250)")) {
            // Deleting first means each pass builds its old table from nothing, with no rows or
            // schema left by the previous pass.
            app.deleteDatabase("puxadb")
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("puxadb"), null).use {
                it.execSQL("CREATE TABLE FAVORITAS (FAV_COD INTEGER PRIMARY KEY UNIQUE, TEX_COD INTEGER UNIQUE, TEM_COD INTEGER)")
                it.execSQL("CREATE TABLE USUARIO (USU_COD INTEGER PRIMARY KEY UNIQUE, USU_TOKEN TEXT (128), USU_ID TEXT (50), USU_NOME TEXT(120)," +
                    " USU_EMAIL TEXT (200), USU_FOTO TEXT (500), USU_ANIVERSARIO TEXT (10), USU_FAV_SINC INTEGER, USU_SENHA TEXT (500)$colunas)")
                // The stored version is the one the app's database code sees when it next opens
                // puxadb, so it treats the file as that older schema.
                it.version = versao
            }
            assertEquals(ActivityPerfil::class.java.name, Contas.entra("t7.antigo@exemplo.com").component!!.className)
            assertEquals(uid, UsuarioDAO(app).buscaUsuario()!!.idFirebase)
            // Signing out lets the next pass log in again from the start.
            FirebaseAuth.getInstance().signOut()
        }
    }

    @Test
    fun esqueciSenhaEnviaParaEmailConhecidoEFalhaParaDesconhecido() {
        Contas.cria("t7.senha@exemplo.com", "Davi")
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val email = login.findViewById<EditText>(R.id.edt_email)
        val esqueci = login.findViewById<View>(R.id.tv_esqueci_senha)

        email.setText("t7.senha@exemplo.com")
        // With a known e-mail the success message shows in the app's dialog, which is dismissed
        // before the next try.
        esqueci.performClick()
        assertTrue(Telas.espera {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.alert_texto)?.text.toString() ==
                login.getString(R.string.msgSucessoRecupera)
        })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positivo).performClick()

        email.setText("t7.ninguem@exemplo.com")
        esqueci.performClick()
        // An unknown e-mail gets a toast instead of the dialog.
        assertTrue(Telas.espera { ShadowToast.getTextOfLatestToast() == login.getString(R.string.naofoipossivelrecuperar) })
    }
}

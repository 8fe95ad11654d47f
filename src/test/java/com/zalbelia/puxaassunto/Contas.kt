package com.zalbelia.puxaassunto

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Helpers for the account tests. The sign-in and document-store stand-ins keep their accounts and
 * documents for the whole test run, so each test uses its own e-mail and signs out when it ends.
 */
object Contas {
    const val SENHA = "segredo1"

    /**
     * An account and its USUARIOS/<uid> document, signed out, as a registration on another
     * install leaves them. Returns the uid.
     */
    fun cria(email: String, nome: String): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, SENHA)
        val uid = auth.uid!!
        FirebaseFirestore.getInstance().collection("USUARIOS").document(uid).set(
            hashMapOf<String, Any>("nome" to nome, "email" to email, "aniversario" to "01/02/1990", "sexo" to "F")
        )
        auth.signOut()
        return uid
    }

    /** Types the e-mail and password into the login screen and presses its enter button. */
    fun preencheEEntra(login: ActivityLogin, email: String, senha: String) {
        login.findViewById<EditText>(R.id.edt_email).setText(email)
        login.findViewById<EditText>(R.id.edt_senha).setText(senha)
        login.findViewById<View>(R.id.btn_entrar).performClick()
    }

    /** Signs in through ActivityLogin; returns the intent of the profile screen it opens. */
    fun entra(email: String): Intent {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        preencheEEntra(login, email, SENHA)
        return Telas.proximaTela(login)
    }

    /**
     * Android's part in binding a service of the app's own process: the service is created and
     * what its onBind answers is handed to whoever binds it with Intent(context, classe).
     */
    fun <T : Service> servico(classe: Class<T>): ServiceController<T> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, classe)
        val controle = Robolectric.buildService(classe, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, classe), controle.get().onBind(intent)
        )
        return controle
    }
}

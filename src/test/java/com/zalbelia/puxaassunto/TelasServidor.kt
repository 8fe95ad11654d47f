package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.models.Usuario
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/**
 * Helpers of the tests of the jobs that use the replacement server: an account signed in as
 * the app's login leaves it, the app's dialogs, the server's data files and the home drawer.
 */
object TelasServidor {

    private const val SENHA = "senha123"

    /** A new account of the sign-in service, left signed out: its e-mail and uid. */
    fun cadastra(): Pair<String, String> {
        val auth = FirebaseAuth.getInstance()
        val email = "ana.${UUID.randomUUID().toString().take(8)}@exemplo.com"
        auth.createUserWithEmailAndPassword(email, SENHA)
        val uid = auth.uid!!
        auth.signOut()
        return email to uid
    }

    /** Signs the account in and stores it as the local user, as ActivityLogin does. */
    fun entra(context: Context, email: String = cadastra().first): Usuario {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(email, SENHA)
        val usuario = Usuario()
        usuario.idFirebase = auth.uid
        usuario.nome = "Ana"
        usuario.email = email
        usuario.senha = SENHA
        UsuarioDAO(context).trumcateTable()
        usuario.codigo = UsuarioDAO(context).grava(usuario)!!
        return usuario
    }

    /** Signs out, so that no other test starts signed in. */
    fun sai() = FirebaseAuth.getInstance().signOut()


    /** The rows the server stored in one of its data files (none when it has not made it). */
    fun linhas(dados: File, arquivo: String): JsonArray {
        val f = File(dados, arquivo)
        return if (f.exists()) JsonParser.parseString(f.readText()).asJsonArray else JsonArray()
    }

    /** Opens a section of the home screen through its drawer. */
    fun abreSecao(inicio: ActivityInicio, item: Int) {
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The laid-out row of the list whose view texto shows that text, waited for. */
    fun linha(lista: RecyclerView, texto: Int, valor: String): View {
        var linha: View? = null
        Telas.espera {
            linha = (0 until lista.childCount).map { lista.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(texto)?.text?.toString() == valor }
            linha != null
        }
        return checkNotNull(linha) { "nenhuma linha mostra $valor" }
    }

    /**
     * Picks the theme in the ActivityListaTemas that the screen started for its result, and hands
     * the result back to that screen.
     */
    fun escolheTema(tela: Activity, descricao: String) {
        val pedido = shadowOf(tela).nextStartedActivityForResult
        val lista: ActivityListaTemas = Telas.abre(pedido.intent)
        linha(lista.findViewById(R.id.recycler), R.id.tv_tema, descricao)
            .findViewById<View>(R.id.constraintTudo).performClick()
        shadowOf(tela).receiveResult(pedido.intent, shadowOf(lista).resultCode, shadowOf(lista).resultIntent)
    }
}

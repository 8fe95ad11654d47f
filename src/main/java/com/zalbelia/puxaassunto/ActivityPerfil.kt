/*
 * Shows and edits the signed-in user's profile, starting from the Usuario stored in the local
 * table read through UsuarioDAO. The user can edit the name in a dialog and save the edits to the
 * Firestore document USUARIOS/<auth uid>, sign out, or delete the account. Firestore and Auth
 * calls complete asynchronously, and the companion functions take the activity and the finished
 * task so they can reach its private state. On success they rewrite the local table, return the
 * user as JSON in the activity result and hide the save button. init wires everything once from
 * onCreate, and that call must come before any listener or handler here runs.
 */
package com.zalbelia.puxaassunto

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityPerfilBinding
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.services.ServiceFavoritasDown
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

/**
 * Marking the class with this opt-in annotation carries the opt-in requirement on to any code that
 * uses ActivityPerfil.
 */
@DelicateCoroutinesApi
class ActivityPerfil : AppCompatActivity() {

    //auxiliares
    private lateinit var binding: ActivityPerfilBinding
    /**
     * Created in init; the confirm, edit and loading dialogs all go through this one instance, so
     * each cancelAd closes whichever dialog was shown last.
     */
    private lateinit var dialogs: Dialogs

    //firebase
    private lateinit var mAuth: FirebaseAuth
    private lateinit var mDatabase: FirebaseFirestore

    //dados
    private var usuario: Usuario? = null

    //serviço de sincronização de favoritas
    private var mBound: Boolean = false
    /**
     * Only its javaClass is used to build the bind and start intents; the live bound instance
     * replaces it in onServiceConnected.
     */
    private lateinit var servico: ServiceFavoritasDown
    /**
     * The connection keeps mBound in step with the binding, so that onDestroy and sincFavs only
     * unbind while a binding exists.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            try {
                // The cast only succeeds for the in-process LocalBinder; any other binder throws,
                // and the catch logs it and leaves mBound false.
                val binder: ServiceFavoritasDown.LocalBinder = service as ServiceFavoritasDown.LocalBinder
                servico = binder.getService()
                mBound = true
            } catch (e: Exception) {
                Log.e("onServiceConnected", e.toString())
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            try {
                // Flag 0 instead of BIND_AUTO_CREATE means this rebind does not create the
                // service, and mBound is set true again right after the call.
                bindService(Intent(applicationContext, servico.javaClass), this, 0)
                mBound = true
            } catch (e: Exception) {
                Log.e("onServiceDisconnected", e.toString())
            }
        }
    }
    //fim serviço

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPerfilBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView because init reads the binding views and sets their listeners.
        init()
    }

    override fun onDestroy() {
        // Unbinding a connection that was never bound throws, hence the mBound check.
        if (mBound) unbindService(mConnection)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_perfil, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home arrow leaves the screen, and the delete item only opens a confirmation; both still
     * fall through to super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPress()
            }
            R.id.action_delete -> {
                alertExcluirConta()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun backPress() {
        // From API 33 (TIRAMISU) the back press goes through onBackPressedDispatcher, so
        // registered callbacks run; older versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackPressedDispatcher.onBackPressed()
        else
            finish()
    }

    //selecionando alterações
    private fun alertAltera(v: View) {
        try {
            //text
            val text: String
            // One dialog serves both fields; the tapped view picks the text, the input type and
            // the field that is changed, and any view other than tvNome is treated as the email.
            if (v.id == binding.tvNome.id) text =
                getString(R.string.alterarNome)
            else {
                text = getString(R.string.alterarEmail)
            }
            dialogs.alertLayout(R.layout.alert_titulo_texto_edt, getString(R.string.alterar), text, binding.root)
            //edit
            val editText: EditText? = dialogs.ad?.findViewById(R.id.alert_edt)
            if (editText != null) {
                //conteudo
                val valorAtual =
                    if (v.id == binding.tvNome.id) {
                        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        usuario?.nome
                    } else {
                        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        usuario?.email
                    }
                editText.setText(valorAtual)
            }
            dialogs.setNegative(getString(R.string.cancelar)) {
                dialogs.cancelAd()
            }
            // An invalid value keeps the dialog open with an error on the field; a valid one only
            // changes the in-memory usuario and the screen, and nothing is saved until
            // btnAlteracoes runs alteraDados.
            dialogs.setPositive(getString(R.string.alterar)) {
                if (editText != null) {
                    // Trimmed before checking, so "  Ana " is stored as "Ana" and a value of only
                    // spaces fails trataNome.
                    val valor = editText.text.toString().trim()
                    if (v.id == binding.tvNome.id) {
                        if (trataNome(valor)) {
                            usuario?.nome = valor
                            binding.tvNome.text = usuario?.nome
                            //como o nome é um dos dados que pode ser mudado, abrindo o botão para alteração
                            binding.btnAlteracoes.visibility = View.VISIBLE
                            dialogs.cancelAd()
                        } else {
                            editText.error = getString(R.string.vazioOuInvalido)
                            editText.requestFocus()
                        }
                    } else {
                        if (trataEmail(valor)) {
                            usuario?.email = valor
                            binding.tvEmail.text = usuario?.email
                            binding.btnAlteracoes.visibility = View.VISIBLE
                            dialogs.cancelAd()
                        } else {
                            editText.error = getString(R.string.vazioOuInvalido)
                            editText.requestFocus()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("alertAltera", e.toString())
        }
    }

    //botões tela principal
    private fun abreSugestoes() {
        try {
            startActivity(Intent(this, ActivitySugestoes::class.java))
        } catch (e: Exception) {
            Log.e("abreSugestoes", e.toString())
        }
    }

    private fun alertDesconectar() {
        try {
            dialogs.alertLayout(
                R.layout.alert_titulo_texto, getString(R.string.Desconectar),
                getString(R.string.msgDesconecta), binding.root
            )
            dialogs.setNegative(getString(R.string.cancelar)) {
                dialogs.cancelAd()
            }
            dialogs.setPositive(getString(R.string.Desconectar)) {
                desconectaVolta()
            }
        } catch (e: Exception) {
            Log.e("alertDesconectar", e.toString())
        }
    }

    private fun alertExcluirConta() {
        try {
            dialogs.alertLayout(
                R.layout.alert_titulo_texto, getString(R.string.excluirConta),
                getString(R.string.msgExcluirConta), binding.root
            )
            dialogs.setNegative(getString(R.string.cancelar)) {
                dialogs.cancelAd()
            }
            dialogs.setPositive(getString(R.string.excluir)) {
                excluiConta()
            }
        } catch (e: Exception) {
            Log.e("alertExcluirConta", e.toString())
        }
    }

    //trata resultados
    private fun trataNome(nome: String): Boolean {
        return try {
            // True for any non-empty string: "A" has length 1 and passes, "" has length 0 and
            // fails; the length > 5 test never changes the outcome.
            if (nome.length > 0 || nome.length > 5) true else false
        } catch (e: Exception) {
            Log.e("trataEmail", e.toString())
            false
        }
    }

    private fun trataEmail(email: String): Boolean {
        return try {
            // Validation lives in Uteis; an exception inside it counts as invalid.
            Uteis.validaEmail(email)
        } catch (e: Exception) {
            Log.e("trataEmail", e.toString())
            false
        }
    }

    //usuario data
    private fun exibeDados() {
        try {
            // Both a local user and a Firebase uid are required; if either is missing, the local
            // table is cleared and the session ended so that the screen never shows stale data.
            if (usuario != null && mAuth.uid != null) {
                binding.tvNome.text = usuario!!.nome
                binding.tvEmail.text = usuario!!.email
                binding.tvNascimento.text = usuario!!.aniversario
            } else {
                UsuarioDAO(this).trumcateTable()
                mAuth.signOut()
                backPress()
            }
        } catch (e: Exception) {
            Log.e("exibeDados", e.toString())
        }
    }

    /**
     * Used for both update and set. If usuario is null, the !! throws and an empty map is returned
     * instead.
     */
    private fun getUserMap(): Map<String, Any?> {
        return try {
            val childUpdates: MutableMap<String, Any?> = HashMap()
            childUpdates["nome"] = usuario!!.nome
            childUpdates["aniversario"] = usuario!!.aniversario
            childUpdates["email"] = usuario!!.email
            // Besides the profile fields, every save also stamps the current device name and date
            // as the last login.
            childUpdates["device"] = Uteis.getDeviceName()
            childUpdates["datalogin"] = Uteis.dataAtual()
            childUpdates
        } catch (e: Exception) {
            Log.e("getUserMap", e.toString())
            HashMap()
        }
    }

    //alterar dados
    private fun alteraDados() {
        try {
            dialogs.alertLoad(binding.root)
            // update fails when the document does not exist; onAlteraDadosComplete then falls back
            // to setData, which creates or overwrites it.
            mDatabase
                .collection("USUARIOS")
                .document(mAuth.uid!!)
                .update(getUserMap())
                .addOnCompleteListener(this, ActivityCallbackDispatcher(this, 2) as OnCompleteListener<Void>)
        } catch (e: Exception) {
            Log.e("alteraDados", e.toString())
        }
    }

    private fun setData() {
        try {
            // Opens a new loading dialog; onSetDataComplete closes it on both outcomes.
            dialogs.alertLoad(binding.root)
            mDatabase
                .collection("USUARIOS")
                .document(mAuth.uid!!)
                .set(getUserMap())
                .addOnCompleteListener(ActivityCallbackDispatcher(this, 3) as OnCompleteListener<Void>)
        } catch (e: Exception) {
            Log.e("alteraDados", e.toString())
        }
    }

    // excluir conta
    private fun excluiConta() {
        try {
            val dbFire = FirebaseFirestore.getInstance()

            // uid.toString() turns a null uid into the text "null" rather than throwing. Only the
            // Firestore document is deleted here, and the Auth account goes later in
            // onExcluiContaComplete.
            dbFire.collection("USUARIOS").document(mAuth.uid.toString())
                .delete()
                .addOnCompleteListener(ActivityCallbackDispatcher(this, 0) as OnCompleteListener<Void>)
        } catch (e: Exception) {
            Log.e("excluiConta", e.toString())
        }
    }

    //desconectar
    private fun desconectaVolta() {
        try {
            // Signing out first means a later exibeDados or sincFavs on this screen sees a null
            // uid.
            mAuth.signOut()
            dialogs.cancelAd()
            // Clears the local user so that no cached profile outlives the session.
            UsuarioDAO(this).trumcateTable()
            // No user extra is sent, so the caller sees a sign-out.
            setResultLogin(RESULT_CANCELED, null)
            backPress()
        } catch (e: Exception) {
            Log.e("desconectaVolta", e.toString())
        }
    }

    //usuário e resultados
    private fun setResultLogin(result: Int, usuario: Usuario?) {
        try {
            val returnIntent = Intent()
            // Gson serialises the user to a JSON string under the key "usuario"; a null user
            // leaves the intent with no extras.
            if (usuario != null) returnIntent.putExtra("usuario", Gson().toJson(usuario))
            setResult(result, returnIntent)
        } catch (e: Exception) {
            Log.e("setResult", e.toString())
        }
    }

    private fun setResultOk() {
        try {
            val returnIntent = Intent()
            // Sends the edited in-memory user back so that the caller can refresh without reading
            // the local table again.
            returnIntent.putExtra("usuario", Gson().toJson(usuario))
            setResult(RESULT_OK, returnIntent)
        } catch (e: Exception) {
            Log.e("setResultOk", e.toString())
        }
    }

    //sincronizar favoritas
    private fun sincFavs() {
        try {
            if (mAuth.uid != null && usuario != null) {
                // Sync runs only while favSinc is false, e.g. for a user stored with favSinc =
                // false.
                if (!usuario!!.favSinc) {
                    // Drops any earlier binding before binding again, so that one connection is
                    // not bound twice.
                    if (mBound) unbindService(mConnection)
                    bindService(Intent(this, servico.javaClass), mConnection, BIND_AUTO_CREATE)
                    // Started as well as bound, so the service keeps running after onDestroy
                    // unbinds.
                    startService(Intent(this, servico.javaClass))
                    ShowToast.simpleToast(getString(R.string.sincronizandoFavoritas), this)
                }
            }
        } catch (e: Exception) {
            Log.e("sincFavs", e.toString())
        }
    }

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Dialogs, Auth and Firestore are set up before any listener can fire, because every
            // handler uses them.
            dialogs = Dialogs(this)
            mAuth = FirebaseAuth.getInstance()
            mDatabase = FirebaseFirestore.getInstance()
            usuario = UsuarioDAO(this).buscaUsuario()
            binding.btnDesconectar.setOnClickListener { alertDesconectar() }
            binding.btnMinhasSugestoes.setOnClickListener { abreSugestoes() }
            // Only the name view opens the edit dialog; the email and birth date are shown but no
            // click is attached to them here.
            binding.tvNome.setOnClickListener { alertAltera(it) }
            binding.btnAlteracoes.setOnClickListener { alteraDados() }
            // Must run before sincFavs, which reads servico.javaClass for its intents.
            servico = ServiceFavoritasDown()
            sincFavs()
            // Runs last, so that a missing user or uid signs out and leaves only after the other
            // setup is done.
            exibeDados()
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    companion object {
        @JvmStatic
        fun onExcluiContaComplete(perfil: ActivityPerfil, task: Task<Void>) {
            if (task.isSuccessful) {
                // Second step of deletion, reached only after the Firestore document is gone; if
                // the current user is null, the safe calls skip it and no toast appears.
                perfil.mAuth.currentUser?.delete()?.addOnCompleteListener(ActivityCallbackDispatcher(perfil, 1) as OnCompleteListener<Void>)
            } else {
                ShowToast.simpleToast(perfil.getString(R.string.falhaExcluirTenteNovamente), perfil)
            }
        }

        @JvmStatic
        fun onExcluiContaResult(perfil: ActivityPerfil, result: Task<Void>) {
            if (result.isSuccessful) {
                ShowToast.simpleToast(perfil.getString(R.string.contaExcluidaComSucesso), perfil)
                // Reuses the sign-out path, which clears the local table, sets RESULT_CANCELED and
                // leaves the screen.
                perfil.desconectaVolta()
            } else {
                ShowToast.simpleToast(perfil.getString(R.string.falhaExcluirTenteNovamente), perfil)
            }
        }

        @JvmStatic
        fun onAlteraDadosComplete(perfil: ActivityPerfil, task: Task<Void>) {
            if (task.isSuccessful) {
                // The table is cleared before grava so that the saved user replaces the old row
                // instead of sitting next to it.
                UsuarioDAO(perfil).trumcateTable()
                if (perfil.usuario != null) UsuarioDAO(perfil).grava(perfil.usuario!!)
                ShowToast.simpleToast(perfil.getString(R.string.sucesso), perfil)
                perfil.setResultOk()
                perfil.dialogs.cancelAd()
                //ocultando botão para alterar
                perfil.binding.btnAlteracoes.visibility = View.GONE
            } else {
                // A failed update is retried once as a full set. The update's loading dialog is
                // left open and a second one is shown.
                perfil.setData()
            }
        }

        @JvmStatic
        fun onSetDataComplete(perfil: ActivityPerfil, task: Task<Void>) {
            if (task.isSuccessful) {
                UsuarioDAO(perfil).trumcateTable()
                if (perfil.usuario != null) UsuarioDAO(perfil).grava(perfil.usuario!!)
                ShowToast.simpleToast(perfil.getString(R.string.sucesso), perfil)
                perfil.setResultOk()
                perfil.dialogs.cancelAd()
                //ocultando botão para alterar
                perfil.binding.btnAlteracoes.visibility = View.GONE
            } else {
                // Closes the loading dialog before the error dialog opens, because both share the
                // single Dialogs instance.
                perfil.dialogs.cancelAd()
                val titulo = perfil.getString(R.string.opss)
                val text: String = perfil.getString(R.string.msgErroAlteraDados)
                perfil.dialogs.alertLayout(
                    R.layout.alert_titulo_texto,
                    titulo,
                    text,
                    perfil.binding.root
                )
                perfil.dialogs.setPositive(perfil.getString(R.string.voltar)) {
                    perfil.dialogs.cancelAd()
                }
            }
        }
    }
}

/*
 * A login screen that checks the email and password fields, signs in with FirebaseAuth, then reads
 * the user's document from the Firestore "USUARIOS" collection keyed by the auth uid. On a
 * successful read the user is stored in a local table through UsuarioDAO, returned as JSON in this
 * activity's result, and the profile screen is opened. The screen can also send a password reset
 * email, and it can launch registration and pass the user returned from there back as its own
 * result. The result is preset to RESULT_CANCELED at startup. A loading dialog is shown before
 * each async call and cancelled on each completion branch.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityLoginBinding
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityLogin : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Assigned in init. Before that it is null, so the safe calls in login do nothing, while
     * onSignInComplete and onUserDataFetched dereference it with !!.
     */
    private var mAuth: FirebaseAuth? = null

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity reaches STARTED as the Activity Result API requires. Its callback is built by
     * ActivityCallbackDispatcher with this activity and the code 6.
     */
    private val activityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    , ActivityCallbackDispatcher(this, 6) as ActivityResultCallback<ActivityResult>)

    private lateinit var dialogs: Dialogs

    /**
     * Launched for a result, so a user created during registration comes back through
     * onLauncherResult and trataRetorno.
     */
    private fun abreCadastro() {
        try {
            val intent = Intent(this@ActivityLogin, ActivityCadastro::class.java)
            activityResult.launch(intent)
        } catch (e: Exception) {
            Log.e("abreCadastro", e.toString())
        }
    }

    private fun abrePerfil() {
        try {
            // Opens the profile only when a signed-in user exists and otherwise returns silently.
            // finish() takes the login screen off the back stack.
            if (mAuth?.uid == null || mAuth?.currentUser == null) return
            val intent = Intent(this@ActivityLogin, ActivityPerfil::class.java)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            Log.e("abrePerfil", e.toString())
        }
    }

    /**
     * Only RESULT_OK with a non-null data intent is handled. Cancelled or empty results are
     * ignored.
     */
    private fun onLauncherResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            trataRetorno(result.data!!)
        }
    }

    private fun backPress() {
        // On API 33 and above the back press goes through the dispatcher, so any registered back
        // callbacks run before the default handling. Below that level the activity is finished
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }
    }

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            dialogs = Dialogs(this@ActivityLogin)
            mAuth = FirebaseAuth.getInstance()
            binding.tvEsqueciSenha.setOnClickListener { v: View -> this.onForgotPasswordClick(v) }
            binding.btnEntrar.setOnClickListener { v: View -> this.onLoginButtonClick(v) }
            binding.btnCadastrar.setOnClickListener { v: View -> this.onRegisterClick(v) }
            // Presets a cancelled result carrying only the "tela" extra, so a caller sees
            // cancellation if the user leaves without logging in.
            setResultLogin(RESULT_CANCELED, null)
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    private fun onForgotPasswordClick(v: View) {
        recuperaSenha()
    }

    private fun onLoginButtonClick(v: View) {
        login()
    }

    private fun onRegisterClick(v: View) {
        abreCadastro()
    }

    private fun login() {
        try {
            val email = binding.edtEmail.text.toString().trim()
            val senha = binding.edtSenha.text.toString().trim()
            if (!Uteis.validaEmail(email)) {
                binding.edtEmail.error = getString(R.string.vazioOuInvalido)
                binding.edtEmail.requestFocus()
                return
            }
            // The password is trimmed first, so "  12345 " becomes 5 characters and is rejected by
            // the minimum of 6.
            if (senha.isEmpty() || senha.length < 6) {
                binding.edtSenha.error = getString(R.string.vazioOuInvalido)
                binding.edtSenha.requestFocus()
                return
            }
            // The dialog stays open across both async steps. It is closed in onSignInComplete on
            // failure, or in onUserDataFetched otherwise.
            dialogs.alertLoad(binding.root)

            // Created empty here and passed through both callbacks, which fill it once the
            // Firestore document arrives.
            val usuario = Usuario()
            mAuth?.signInWithEmailAndPassword(email, senha)
                ?.addOnCompleteListener { task: Task<AuthResult?> ->
                    this.onSignInComplete(
                        usuario,
                        senha,
                        email,
                        task
                    )
                }
        } catch (e: Exception) {
            Log.e("login", e.toString())
        }
    }

    private fun onSignInComplete(
        usuario: Usuario,
        senha: String,
        email: String,
        task: Task<AuthResult?>
    ) {
        if (task.isSuccessful) {
            // Reads the user's profile document, whose id is the signed-in uid.
            FirebaseFirestore.getInstance().collection("USUARIOS")
                .document(mAuth!!.uid.toString())
                .get()
                .addOnCompleteListener { it: Task<DocumentSnapshot?> ->
                    this.onUserDataFetched(
                        usuario,
                        senha,
                        email,
                        it
                    )
                }
        } else {
            dialogs.cancelAd()
            ShowToast.simpleToast(getString(R.string.falhaAutenticacao), this)
        }
    }

    private fun onUserDataFetched(
        usuario: Usuario,
        senha: String,
        email: String,
        task: Task<DocumentSnapshot?>
    ) {
        // A failed read is treated the same as a missing document: both lead to the
        // authentication-failure toast.
        val result = if (task.isSuccessful) task.result else null
        if (result != null && result.data != null) {
            // A missing field yields null from the map, and null.toString() stores the literal
            // text "null".
            usuario.nome = result.data!!["nome"].toString()
            usuario.aniversario = result.data!!["aniversario"].toString()
            usuario.idFirebase = mAuth!!.uid.toString()
            // Falls back to an empty string when the account has no photo URL.
            usuario.foto = mAuth?.currentUser?.photoUrl?.toString() ?: ""
            usuario.email = email
            usuario.fcmToken = Shareds(this@ActivityLogin).getString(getString(R.string.TAG_FCM_TOKEN))

            // The table is truncated before writing, so the local store holds just the user who
            // logged in last.
            UsuarioDAO(this@ActivityLogin).trumcateTable()
            val codigoUsuario = UsuarioDAO(this@ActivityLogin).grava(usuario)
            // A null or non-positive code from grava counts as a failed save. Either way, the
            // dialog is closed at the end of the branch.
            if (codigoUsuario != null && codigoUsuario > 0) {
                Shareds(this@ActivityLogin).putBoolean(
                    getString(R.string.TAG_SINC_RICCI),
                    false
                )
                ShowToast.simpleToast(
                    getString(R.string.sucesso),
                    this
                )

                usuario.codigo = codigoUsuario

                // The result is set before abrePerfil calls finish(), so the caller receives the
                // user JSON including its local codigo.
                setResultLogin(RESULT_OK, usuario)
                abrePerfil()
            } else {
                ShowToast.simpleToast(getString(R.string.falhaSalvarDados), this)
            }

            dialogs.cancelAd()
        } else {
            ShowToast.simpleToast(getString(R.string.falhaAutenticacao), this)
            dialogs.cancelAd()
        }
    }

    private fun recuperaSenha() {
        try {
            // trim { it <= ' ' } strips spaces and control characters from both ends.
            if (!Uteis.validaEmail(binding.edtEmail.text.toString().trim { it <= ' ' })) {
                binding.edtEmail.error = getString(R.string.vazioOuInvalido)
                binding.edtEmail.requestFocus()
                return
            }
            dialogs.alertLoad(binding.root)
            if (mAuth == null) return
            // The completion listener is built by ActivityCallbackDispatcher with this activity
            // and the code 4.
            mAuth!!.sendPasswordResetEmail(binding.edtEmail.text.toString().trim { it <= ' ' })
                .addOnCompleteListener(ActivityCallbackDispatcher(this, 4) as OnCompleteListener<Void>)
        } catch (e: Exception) {
            Log.e("recuperaSenha", e.toString())
            dialogs.cancelAd()
        }
    }

    /**
     * On success the loading dialog's content is replaced by a title-and-text layout whose
     * "voltar" button closes it. On failure a toast is shown and the dialog is closed.
     */
    private fun onResetEmailSent(task: Task<Void?>) {
        if (task.isSuccessful) {
            dialogs.alertLayout(
                R.layout.alert_titulo_texto,
                getString(R.string.sucesso),
                getString(R.string.msgSucessoRecupera),
                binding.root
            )
            dialogs.setPositive(
                getString(R.string.voltar)
            ) { v: View -> this.onResetDialogDismissed(v) }
        } else {
            ShowToast.simpleToast(getString(R.string.naofoipossivelrecuperar), this)
            dialogs.cancelAd()
        }
    }

    private fun onResetDialogDismissed(v: View) {
        dialogs.cancelAd()
    }

    /**
     * Always adds "tela" = "TELA_LOGIN". The user is serialized with Gson only when non-null.
     */
    private fun setResultLogin(resultCode: Int, usuario: Usuario?) {
        try {
            val intent = Intent()
            if (usuario != null) {
                intent.putExtra("usuario", Gson().toJson(usuario))
            }
            intent.putExtra("tela", "TELA_LOGIN")
            setResult(resultCode, intent)
        } catch (e: Exception) {
            Log.e("setResult", e.toString())
        }
    }

    /**
     * The user JSON from registration is parsed and re-serialized as this screen's OK result, then
     * the screen closes. Without a "usuario" extra nothing changes and the screen stays open.
     */
    private fun trataRetorno(intent: Intent) {
        try {
            if (intent.hasExtra("usuario")) {
                setResultLogin(
                    RESULT_OK,
                    Gson().fromJson(intent.getStringExtra("usuario"), Usuario::class.java)
                )
                backPress()
            }
        } catch (e: Exception) {
            Log.e("trataRetorno", e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled the same way as back.
        if (item.itemId == android.R.id.home) {
            backPress()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Static entry points that forward to the private handlers, letting code outside the class
     * deliver launcher results and reset-email completions.
     */
    companion object {
        @JvmStatic
        fun handleLauncherResult(login: ActivityLogin, result: ActivityResult) {
            login.onLauncherResult(result)
        }

        @JvmStatic
        fun onResetEmailSent(login: ActivityLogin, task: Task<Void?>) {
            login.onResetEmailSent(task)
        }
    }
}

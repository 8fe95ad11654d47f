/*
 * Registers a new account: local field checks, then account creation in Firebase Auth, then a
 * profile document in the Firestore "USUARIOS" collection, then a local copy through UsuarioDAO.
 * Each step runs in the previous one's completion listener, chained through the companion
 * functions onAuthCreated and onFirestoreSaved, which reach into the activity's private fields.
 * The loading dialog opened before the network calls is closed on every ending branch. The
 * activity result starts as RESULT_CANCELED and becomes RESULT_OK with the user as JSON only after
 * the local save returns a positive code.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityCadastroBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis

class ActivityCadastro : AppCompatActivity() {

    private lateinit var binding: ActivityCadastroBinding
    private lateinit var dialogs: Dialogs

    private var auth: Auth = Auth
    /**
     * Holds "F", "M" or "O" from the spinner; empty until a selection event arrives, and cadastrar
     * refuses to proceed while it is empty.
     */
    private var sexo = ""
    private lateinit var mDatabase: FirebaseFirestore

    private fun backPress(){
        // From API 33 (TIRAMISU) back navigation goes through the dispatcher; on older versions
        // the activity is simply finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackPressedDispatcher.onBackPressed()
        else finish()
    }

    /**
     * Checks run in order and stop at the first failure, which marks that field and focuses it, so
     * only one error shows at a time.
     */
    private fun cadastrar() {
        try {
            val nome = binding.edtNome.text.toString().trim()
            val email = binding.edtEmail.text.toString().trim()
            val senha = binding.edtSenha.text.toString().trim()
            val nascimento = binding.edtNascimento.text.toString().trim()

            if (nome.isEmpty()) {
                binding.edtNome.error = getString(R.string.vazioOuInvalido)
                binding.edtNome.requestFocus()
                return
            }

            if (!Uteis.validaEmail(email)) {
                binding.edtEmail.error = getString(R.string.vazioOuInvalido)
                binding.edtEmail.requestFocus()
                return
            }

            // Trimmed passwords under six characters are rejected here before Firebase sees them.
            if (senha.isEmpty() || senha.length < 6) {
                binding.edtSenha.error = getString(R.string.vazioOuInvalido)
                binding.edtSenha.requestFocus()
                return
            }

            // Only emptiness is checked once slashes and spaces are removed, so "  /  /    " fails
            // but any other text passes unchanged as the birth date.
            val naoDelimitado = nascimento.replace("/", "").replace(" ", "")
            if(naoDelimitado.isEmpty()){
                binding.edtNascimento.error = getString(R.string.vazioOuInvalido)
                binding.edtNascimento.requestFocus()
                return
            }
            if(sexo.isEmpty()){
                ShowToast.simpleToast(getString(R.string.informe_sexo), this)
                return
            }

            // The loading dialog stays up until a completion branch in the companion closes it
            // with cancelAd.
            dialogs.alertLoad(binding.root)

            auth.mAuth.createUserWithEmailAndPassword(email, senha)
                .addOnCompleteListener {
                    onAuthCreated(this, nome, email, nascimento, senha, it)
                }
        } catch (e: Exception) {
            Log.e("cadastrar",e.toString())
        }
    }

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            auth.init()
            mDatabase = FirebaseFirestore.getInstance()
            dialogs = Dialogs(this)

            initSpinner()
            // Sets the default result so that leaving the screen without a completed signup
            // reports cancellation with no user extra.
            setResultLogin(RESULT_CANCELED, null)

            binding.btnGrava.setOnClickListener { onGravaClick(this, it) }
        } catch (e: Exception) {
            Log.e("init",e.toString())
        }
    }

    private fun initSpinner() {
        try {
            val spinner = binding.spinner
            val dados = arrayOf("Feminino", "Masculino", "Outro")
            val adp = ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, dados)
            adp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            binding.spinner.adapter = adp
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Positions follow the dados array: 0 is Feminino, 1 Masculino, and anything
                    // else maps to "O".
                    sexo = when (position) {
                        0 -> "F"
                        1 -> "M"
                        else -> "O"
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }catch (e: Exception){
            ShowToast.simpleToast(e.toString(), this)
        }
    }

    /**
     * The user, when given, travels as a Gson JSON string under the "usuario" extra for the
     * calling screen to read.
     */
    private fun setResultLogin(status: Int, usuario: Usuario?) {
        try {
            val returnIntent = Intent()
            if (usuario != null) {
                returnIntent.putExtra("usuario", Gson().toJson(usuario))
            }
            setResult(status, returnIntent)
        } catch (e: Exception) {
            Log.e("setResult",e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCadastroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPress()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object{
        /**
         * On success the profile map is written to USUARIOS under the new account's uid; if that
         * uid is null the dialog is closed and a failure toast shown.
         */
        fun onAuthCreated(
            activity: ActivityCadastro,
            nome: String,
            email: String,
            nascimento: String,
            senha: String,
            task: Task<*>
        ) {
            if (task.isSuccessful) {
                val datas = HashMap<String, Any>()
                datas["nome"] = nome
                datas["email"] = email
                datas["aniversario"] = nascimento
                datas["device"] = Uteis.getDeviceName()
                datas["datalogin"] = Uteis.dataAtual()
                datas["sexo"] = activity.sexo
                val uid = activity.auth.mAuth.uid
                if (uid != null) {
                    activity.mDatabase.collection("USUARIOS").document(uid)
                        .set(datas).addOnCompleteListener {
                            onFirestoreSaved(activity, email, nome, senha, nascimento, it)
                        }
                } else {
                    activity.dialogs.cancelAd()
                    ShowToast.simpleToast(activity.getString(R.string.falhaCadastrarUsuario), activity)
                }
            } else {
                try {
                    // Rethrowing the task's exception lets each catch pick a Firebase failure
                    // type: a weak password marks the password field, invalid credentials or an
                    // existing account mark the email field, and anything else is logged and
                    // toasted.
                    throw task.exception!!
                } catch (weakPassword: FirebaseAuthWeakPasswordException) {
                    activity.binding.edtSenha.requestFocus()
                    activity.binding.edtSenha.error =
                        activity.getString(R.string.vazioOuInvalido)
                } catch (malformedEmail: FirebaseAuthInvalidCredentialsException) {
                    activity.binding.edtEmail.requestFocus()
                    activity.binding.edtEmail.error =
                        activity.getString(R.string.vazioOuInvalido)
                } catch (existEmail: FirebaseAuthUserCollisionException) {
                    activity.binding.edtEmail.requestFocus()
                    activity.binding.edtEmail.error =
                        activity.getString(R.string.emailJaCadastrado)
                } catch (e: Exception) {
                    Log.e("TAG", e.message!!)
                    ShowToast.simpleToast(activity.getString(R.string.falhaCadastrarUsuario), activity)
                }

                // Closes the loading dialog after whichever error branch ran.
                activity.dialogs.cancelAd()
            }
        }

        /**
         * Runs after the Firestore write; it builds a Usuario from the same inputs with favSinc
         * false and stores it locally.
         */
        fun onFirestoreSaved(
            activity: ActivityCadastro,
            email: String,
            nome: String,
            senha: String,
            nascimento: String,
            task: Task<*>
        ) {
            if (task.isSuccessful) {
                val user = Usuario()
                // Assumes the uid is still set, as it was when the Firestore document was written.
                user.idFirebase = activity.auth.mAuth.uid!!

                user.email = email
                user.nome = nome
                user.aniversario = nascimento
                user.favSinc = false
                user.sexo = activity.sexo

                val codigo = UsuarioDAO(activity).grava(user)

                // A null or non-positive code from grava counts as a failed local save; the
                // account and Firestore document already exist at this point.
                if (codigo != null && codigo > 0) {
                    user.codigo = codigo
                    activity.setResultLogin(RESULT_OK, user)
                    activity.dialogs.cancelAd()
                    ShowToast.simpleToast(activity.getString(R.string.sucesso), activity)
                    // Leaves the screen so the RESULT_OK just set reaches the caller.
                    activity.backPress()
                } else {
                    activity.dialogs.cancelAd()
                    ShowToast.simpleToast(activity.getString(R.string.falhaSalvarDados), activity)
                }
            } else {
                activity.dialogs.cancelAd()
                ShowToast.simpleToast(activity.getString(R.string.falhaCadastrarUsuario), activity)
            }
        }

        /**
         * The view argument is not used; the click simply starts cadastrar on the given activity.
         */
        fun onGravaClick(activity: ActivityCadastro, view: View) {
            activity.cadastrar()
        }
    }

}

/*
 * Collects an email address, a title and a suggestion, validates them and posts them with device
 * and database version details to a contact endpoint after a token refresh. onCreate inflates the
 * binding before init, which sets up the toolbar and send button and shows a Snackbar offering the
 * ActivityEnviaSugestao screen. enviarSugestao shows a loading dialog, and each result path
 * dismisses it with cancelAd. onSugestaoResult turns the server's "codigo" into either a success
 * dialog with two buttons or a failure toast. The companion's static handlers act on the activity
 * instance they are given.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.databinding.ActivityEnviaEmailBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

class ActivityEnviaEmail : AppCompatActivity() {

    /**
     * Assigned in onCreate before init runs, so any access before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEnviaEmailBinding
    /**
     * Created in init. onSugestaoResult and the companion handlers use it, so they depend on init
     * having run.
     */
    lateinit var dialogs: Dialogs

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            dialogs = Dialogs(this)

            // The listener gets this activity and the code 2. The result dialog uses codes 0 and
            // 1, and the Snackbar action uses code 3.
            binding.btnEnviar.setOnClickListener(EnviaEmailClickListener(this, 2))

            snack()
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    /**
     * Only the title and suggestion are cleared. The email stays filled in, so another suggestion
     * can be sent without retyping it.
     */
    fun limpaCampos() {
        try {
            binding.edtTitulo.requestFocus()
            binding.edtTitulo.setText("")
            binding.edtSugestao.setText("")
        } catch (e: Exception) {
            Log.e("limpaCampos", e.toString())
        }
    }

    @DelicateCoroutinesApi
    private fun snack() {

        // If building the Snackbar fails, the error is only logged and no prompt appears.
        try {
            Snackbar.make(binding.root, getString(R.string.enviarSugestFrase), Snackbar.LENGTH_LONG).apply {
                setTextColor(ContextCompat.getColor(this@ActivityEnviaEmail, R.color.white))
                setActionTextColor(ContextCompat.getColor(this@ActivityEnviaEmail, R.color.accent))
                setBackgroundTint(ContextCompat.getColor(this@ActivityEnviaEmail, R.color.btEscuro))

                setAction(getString(R.string.sim), EnviaEmailClickListener(this@ActivityEnviaEmail, 3))
            }.show()
        } catch (e: Exception) {
            Log.e("snack", e.toString())
        }
    }

    /**
     * On API 33 and later, back goes through the dispatcher so registered callbacks still run.
     * Older versions simply finish the activity.
     */
    fun backPress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * A non-null error means the request failed, so only a connection toast is shown. Otherwise
     * the outcome depends on the "codigo" field of the JSON response.
     */
    private fun onSugestaoResult(email: ActivityEnviaEmail, error: Exception?, result: JsonObject) {
            if(error != null) {
                email.dialogs.cancelAd()
                val erro = email.getString(R.string.erroConexao)
                ShowToast.simpleToast(erro, email)
            } else {

                val codigo = TrataJson.trataJsonInt(result["codigo"])

                // Only 200 counts as success. Any other code falls through to the failure toast.
                if(codigo == 200) {
                    email.dialogs.cancelAd()
                    val sucesso = email.getString(R.string.sucesso)
                    val mensagem = email.getString(R.string.msgSucessoEnviaSugestao)
                    email.dialogs.alertLayout(
                        R.layout.alert_titulo_texto,
                        sucesso,
                        mensagem,
                        email.binding.root,
                        false
                    )
                    // The negative button leads to sending another suggestion and the positive
                    // button leads back. Both listeners get the same activity instance.
                    email.dialogs.setNegative(email.getString(R.string.enviarOutra), EnviaEmailClickListener(email, 0))
                    email.dialogs.setPositive(email.getString(R.string.voltar), EnviaEmailClickListener(email, 1))

                } else {
                    val falhaSugestao = email.getString(R.string.falhaEnviarSugestao)
                    ShowToast.simpleToast(falhaSugestao, email)
                    email.dialogs.cancelAd()
                }
            }
    }

    companion object {
        @JvmStatic
        fun onEnviarClick(email: ActivityEnviaEmail, view: View) {
            email.enviarSugestao()
        }

        @JvmStatic
        fun onSnackActionClick(email: ActivityEnviaEmail, view: View) {

            // Starts the other screen first and then leaves this one, so pressing back there does
            // not return here.
            email.startActivity(Intent(email, ActivityEnviaSugestao::class.java))

            email.backPress()
        }

        @JvmStatic
        fun onEnviarOutraClick(email: ActivityEnviaEmail, view: View) {
            // Dismisses the dialog before clearing the fields so the form can be used again.
            email.dialogs.cancelAd()
            email.limpaCampos()
        }

        @JvmStatic
        fun onVoltarClick(email: ActivityEnviaEmail, view: View) {
            email.dialogs.cancelAd()
            email.backPress()
        }
    }

    private fun enviarSugestao() {

        try {
            val email = binding.edtEmail.text.toString().trim()
            val tituloSugestao = binding.edtTitulo.text.toString().trim()
            val sugestao = binding.edtSugestao.text.toString().trim()

            // Checks run in the order email, title, suggestion. The first failure marks and
            // focuses that field, then returns before the loading dialog opens, so there is
            // nothing to dismiss.
            if(!Uteis.validaEmail(email)) {
                binding.edtEmail.error = getString(R.string.vazioOuInvalido)
                binding.edtEmail.requestFocus()
                return
            }

            if(tituloSugestao.isEmpty()) {
                binding.edtTitulo.error = getString(R.string.vazioOuInvalido)
                binding.edtTitulo.requestFocus()
                return
            }

            if(sugestao.isEmpty()) {
                binding.edtSugestao.error = getString(R.string.vazioOuInvalido)
                binding.edtSugestao.requestFocus()
                return
            }

            // Each line ends with both <br> and newlines so the body reads as HTML or plain text.
            // With SDK 33 and release 13, the Android line reads "Versão Android: 33 - 13".
            val sugestaoCompleta = "$sugestao<br><br>\n\n" +
                    "Dispositivo: ${Uteis.getDeviceName()}<br>\n\n" +
                    "Versão App: 333 - 3.4.3.3<br>\n\n" +
                    "Versão Android: ${Build.VERSION.SDK_INT} - ${Build.VERSION.RELEASE}<br>\n\n" +
                    "Versão banco: ${BancoAsset(this).tabelaVersao("VERSAO")}"

            //CONFIGURANDO PARAMETROS
            val campos = arrayListOf("email", "titulo", "mensagem")
            // Values pair with the names in campos by index, so both lists must keep the same
            // order.
            val valores = arrayListOf(email, tituloSugestao, sugestaoCompleta)

            // Shown before the asynchronous calls. The refresh-failure branch and each path in
            // onSugestaoResult dismiss it.
            dialogs.alertLoad(binding.root)

            // The post is sent only if the token refresh succeeds. On failure, the dialog is
            // closed and a connection toast is shown.
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")) { _, error, _ ->
                if (error == null) {
                    Connections.postBody(Links.contato(), this, Connections.getMapParams(campos, valores))
                        .setCallback { e, result -> onSugestaoResult(this, e, result) }
                } else {
                    dialogs.cancelAd()
                    val erro = getString(R.string.erroConexao)
                    ShowToast.simpleToast(erro, this)
                }
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while this method runs. Code inside the callbacks
            // runs later, outside this try.
            Log.e("enviarSugestao", e.toString())
            dialogs.cancelAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnviaEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow takes the same back path, and the superclass result is still
        // returned.
        if (item.itemId == android.R.id.home)
            backPress()
        return super.onOptionsItemSelected(item)
    }
}

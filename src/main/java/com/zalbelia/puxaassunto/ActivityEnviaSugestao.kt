/*
 * Collects a suggested phrase, an optional author and a chosen theme, then posts them to the
 * server after refreshing the session token. The theme picker and the login screen are both
 * started through one shared result launcher, and trataRetorno tells their replies apart by the
 * "tela" extra. Login is checked at startup and again after each login reply; a missing user opens
 * a dialog offering login or leaving. Back navigation goes through backPress, which returns to the
 * start screen when the activity was opened from a notification. Private handlers are reached from
 * outside through static wrappers in the companion object.
 */
package com.zalbelia.puxaassunto

import compat.BackInvokedCompat
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityEnviaSugestaoBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityEnviaSugestao : AppCompatActivity() {

    /**
     * Assigned in onCreate before init runs, so every method called from init may use it.
     */
    internal lateinit var binding: ActivityEnviaSugestaoBinding

    /**
     * Created in init before checaLogin, which depends on it to show the login dialog.
     */
    internal lateinit var dialogs: Dialogs

    private var usuario: Usuario? = null
    /**
     * Set from the "notification" intent extra; when true, backPress opens the start screen
     * instead of simply going back.
     */
    private var notificacao: Boolean = false
    /**
     * Stays null until the theme list returns one; enviaSugestao refuses to send while it is null
     * or has id 0, and limpaTela clears it.
     */
    private var tema: Tema? = null


    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; abreTema and openLoginOnClick both launch through it.
     */
    private val activityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        , ActivityCallbackDispatcher(this, 2) as ActivityResultCallback<ActivityResult>)


    private fun abreTema() {
        try {
            val it = Intent(this, ActivityListaTemas::class.java)
            activityResult.launch(it)
        }catch (e: Exception) {
            Log.e("abreTema", e.toString())
        }
    }


    /**
     * A successful result without data shows an error toast, and a cancelled result without data
     * is ignored. Any result carrying data reaches trataRetorno, even a cancelled one.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            if (result.data == null) {
                ShowToast.simpleToast(getString(R.string.falhaReceberDados), this)
                return
            }
        } else {
            if (result.data == null) {
                return
            }
        }
        trataRetorno(result.data!!)
    }


    private fun backHandler() {
        try {
            // Android 13+ usa o OnBackInvokedDispatcher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later the callback is registered with the platform back
                // dispatcher; older versions use the AndroidX dispatcher bound to this activity's
                // lifecycle.
                BackInvokedCompat.registerCallback(onBackInvokedDispatcher) { handleBackPress() }
            } else {
                onBackPressedDispatcher.addCallback(this,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            backPress()
                        }
                    })
            }
        }catch (e: Exception) {
            Log.e("backHandler", e.toString())
        }
    }


    private fun handleBackPress() {
        backPress()
    }


    /**
     * When not opened from a notification on API 33+, this hands off to the back dispatcher and
     * returns without calling finish. Below API 33 it just finishes. When opened from a
     * notification it opens the start screen and then finishes. Any exception still finishes the
     * activity.
     */
    internal fun backPress() {
        try {
            if(!notificacao) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
            } else {
                ActivityInicio.abreInicio(this)
            }
            finish()
        }catch (e: Exception) {
            finish()
        }
    }


    private fun checaLogin() {
        try {
            // A stored user whose codigo is 0 counts as not logged in, the same as having no user.
            if (usuario == null || usuario!!.codigo == 0) {
                val titulo: String = getString(R.string.loginNoApp)
                val texto: String = getString(R.string.msgLoginApp)
                dialogs.alertLayout(R.layout.alert_titulo_texto, titulo, texto, binding.root, false)
                // Each listener receives this activity and a numeric code; the dialog buttons use
                // codes 4 and 5.
                dialogs.setNegative(getString(R.string.cancelar), EnviaSugestaoClickListener(this, 4))
                dialogs.setPositive(getString(R.string.sim), EnviaSugestaoClickListener(this, 5))
            }
        }catch (e: Exception) {
            Log.e("checaLogin", e.toString())
        }
    }


    private fun dismissAndBack(view: View){
        dialogs.cancelAd()
        backPress()
    }


    private fun openLoginOnClick(view: View) {
        dialogs.cancelAd()
        val it = Intent(this, ActivityLogin::class.java)
        activityResult.launch(it)
    }


    /**
     * Validation runs in order: empty text first marks the field and focuses it, then a missing
     * theme shows a toast. Either case stops before the loading dialog opens. Text such as "  "
     * trims to empty and is rejected.
     */
    private fun enviaSugestao() {
        try {
            val frase: String = binding.edtSugestao.text.toString().trim()
            val autor: String = binding.edtAutor.text.toString().trim()
            if (frase.isEmpty()) {
                binding.edtSugestao.error = getString(R.string.vazioOuInvalido)
                binding.edtSugestao.requestFocus()
                return
            }
            if (tema == null || tema!!.id == 0) {
                ShowToast.simpleToast(getString(R.string.selecioneUmTema), this)
                return
            }
            // The loading dialog stays open until one of the callbacks or the catch block closes
            // it with cancelAd.
            dialogs.alertLoad(binding.root)
            // renova o token antes de gravar a sugestão
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")) { _, e, _ ->
                if (e == null) {
                    // The post is sent only after refreshToken reports no error. A token failure
                    // shows a connection toast and never reaches the server.
                    val url: String = Links.fraseGrava()
                    val params: Map<String, List<String>> = montaparams(frase, autor)
                    Connections.postBody(url, this, params)
                        .setCallback { ex: Exception?, obj: JsonObject? ->
                            handleSendResponse(ex, obj)
                        }
                } else {
                    ShowToast.simpleToast(this.getString(R.string.falhaConexaoTenteMaisTarde), this)
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception) {
            Log.e("enviaSugestao", e.toString())
            dialogs.cancelAd()
        }
    }


    private fun handleSendResponse(e: Exception?, obj: JsonObject?) {
        if (e != null) {
            ShowToast.simpleToast(getString(R.string.falhaEnviarSugestao), this)
            dialogs.cancelAd()
            return
        }
        // When no exception came back, the response object is assumed to be present. A "codigo" of
        // 200 counts as success; any other value shows the server's "msg" text as a toast.
        val codigo: Int = TrataJson.trataJsonInt(obj!!["codigo"])
        if (codigo == 200) {
            val titulo: String = getString(R.string.sucesso)
            val texto: String = getString(R.string.msgSucesso)
            dialogs.alertLayout(R.layout.alert_titulo_texto, titulo, texto, binding.root)
            // The success dialog offers sending another suggestion, which uses code 0, or going
            // back, which uses code 1.
            dialogs.setNegative(getString(R.string.enviarOutra), EnviaSugestaoClickListener(this, 0))
            dialogs.setPositive(getString(R.string.voltar), EnviaSugestaoClickListener(this, 1))
        } else {
            ShowToast.simpleToast(TrataJson.trataJsonString(obj["msg"]), this)
            dialogs.cancelAd()
        }
    }


    private fun onEnviarOutraClick(view: View) {
        limpaTela()
        binding.edtSugestao.requestFocus()
        dialogs.cancelAd()
    }


    private fun onVoltarClick(view: View) {
        dialogs.cancelAd()
        backPress()
    }


    private fun init() {
        try {
            // Order matters here: dialogs and usuario must be set before checaLogin runs, and the
            // notification flag is read first so later back presses see it.
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            pegaNotificacao()
            dialogs = Dialogs(this)
            usuario = UsuarioDAO(this).buscaUsuario()
            checaLogin()
            backHandler()
            binding.btnEnviar.setOnClickListener(EnviaSugestaoClickListener(this, 2))
            binding.tvTema.setOnClickListener(EnviaSugestaoClickListener(this, 3))
            //seta cor do ícone direito
            val icon = binding.tvTema.compoundDrawables.getOrNull(2)
            if (icon != null) {
                icon.setTint(ContextCompat.getColor(this, R.color.textoPrimario))
            }
        }catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }


    private fun sendOnClick(view: View) {
        enviaSugestao()
    }

    private fun openThemeOnClick(view: View) {
        abreTema()
    }


    internal fun limpaTela() {
        try {
            binding.edtSugestao.setText("")
            binding.edtAutor.setText("")
            binding.tvTema.text = ""
            tema = null
        }catch (e: Exception) {
            Log.e("limpaTela", e.toString())
        }
    }


    /**
     * Builds parallel name and value lists whose indexes must line up, then
     * Connections.getMapParams joins them. A null theme or user turns into the text "null" through
     * toString on a nullable value. Any exception yields an empty map.
     */
    internal fun montaparams(frase: String, autor: String): Map<String, List<String>> {
        try {
            val nomeOne: MutableList<String> = ArrayList()
            val valorOne: MutableList<String> = ArrayList()
            nomeOne.add("texto")
            valorOne.add(frase)
            nomeOne.add("autor")
            valorOne.add(autor)
            nomeOne.add("tema_id")
            valorOne.add(tema?.id.toString())
            nomeOne.add("email")
            valorOne.add(usuario?.email.toString())
            nomeOne.add("acao")
            // The action field is always sent as "0".
            valorOne.add("0")
            nomeOne.add("versao_db_usuario")
            valorOne.add(BancoAsset(this).tabelaVersao("VERSAO"))
            nomeOne.add("nome_usuario")
            valorOne.add(usuario?.nome.toString())
            nomeOne.add("usuario_app_id")
            valorOne.add(usuario?.idFirebase.toString())
            nomeOne.add("ambiente")
            valorOne.add(BancoAsset(this).tabelaVersao("TIPO"))
            return Connections.getMapParams(nomeOne, valorOne)
        }catch (e: Exception) {
            Log.e("montaparams", e.toString())
        }
        return HashMap()
    }


    private fun pegaNotificacao() {
        try {
            if(intent != null) {
                if (intent.hasExtra("notification")) {
                    notificacao = intent.getBooleanExtra("notification", false)
                }
            }
        }catch (e: Exception) {
            Log.e("pegaNotificacao", e.toString())
        }
    }


    private fun trataRetorno(data: Intent) {
        try {
            val tela: String? = data.getStringExtra("tela")
            // A login reply replaces the user and falls through to checaLogin, so the dialog
            // reappears if the login did not succeed. A theme reply returns early and skips the
            // check. Any other or missing "tela" value also leads to checaLogin.
            when(tela) {
                "TELA_LOGIN" -> {
                    if (data.hasExtra("usuario")) {
                        this.usuario = Gson().fromJson(data.getStringExtra("usuario"), Usuario::class.java)
                    }
                }
                "TELA_TEMAS" -> {
                    if (data.hasExtra("tema")) {
                        tema = Gson().fromJson(data.getStringExtra("tema"), Tema::class.java)
                        binding.tvTema.text = tema?.descricao
                    }
                    return
                }
            }
            checaLogin()
        }catch (e: Exception) {
            Log.e("trataRetorno", e.toString())
        }
    }


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnviaSugestaoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button runs backPress and then still passes the item on to the superclass.
        if (item.itemId == android.R.id.home) {
            backPress()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Static wrappers give outside callers access to the private handlers, each forwarding to the
     * activity instance it receives.
     */
    companion object {
        @JvmStatic
        fun handleActivityResult(sugestao: ActivityEnviaSugestao, result: ActivityResult) {
            sugestao.handleActivityResult(result)
        }

        @JvmStatic
        fun onEnviarOutraClick(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.onEnviarOutraClick(view)
        }

        @JvmStatic
        fun onVoltarClick(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.onVoltarClick(view)
        }

        @JvmStatic
        fun sendOnClick(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.sendOnClick(view)
        }

        @JvmStatic
        fun openThemeOnClick(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.openThemeOnClick(view)
        }

        @JvmStatic
        fun dismissAndBack(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.dismissAndBack(view)
        }

        @JvmStatic
        fun openLoginOnClick(sugestao: ActivityEnviaSugestao, view: View) {
            sugestao.openLoginOnClick(view)
        }
    }
}

/*
 * Shows one phrase received from the calling screen so the user can edit, copy, favourite, narrate
 * or share it as an image, and can send a correction request. Setup runs once from onCreate
 * through init, which reads the intent extras into frase, pos and notificacao before anything is
 * displayed. Button and dialog clicks go through CopiarClickListener, and results from the login
 * screen go through ActivityCallbackDispatcher; both carry this activity and a number. The
 * companion's static handlers forward to the internal methods. When favouriting succeeds, the
 * updated phrase and its position are returned to the caller through setResult.
 */
package com.zalbelia.puxaassunto

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityCopiarBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Alarm
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Speak
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityCopiar : AppCompatActivity() {
    private lateinit var binding: ActivityCopiarBinding
    /**
     * Position of the phrase in the caller's list. It is echoed back in the result so the caller
     * can find the item, and it stays -1 when the intent did not carry both extras.
     */
    private var pos:Int = -1
    /**
     * True when the screen was opened from the daily notification. Going back then also opens the
     * start screen.
     */
    private var notificacao = false
    /**
     * Phrase as received. It stays null if the extras were missing, so every reader goes through
     * safe calls.
     */
    private var frase: Frase? =null
    private var usuario: Usuario? = null
    private lateinit var ads:Ads
    private lateinit var tts:TextToSpeech
    lateinit var dialogs:Dialogs
    /**
     * Holds the most recent toast from the send and favourite paths.
     */
    var toast: Toast?=null
    private val auth = Auth

    companion object {
        @JvmStatic
        fun handleActivityResult(copiar: ActivityCopiar, it: ActivityResult) {
            if(it.resultCode == RESULT_OK) {
                if (it.data != null) {
                    copiar.trataRetorno(it.data!!)
                } else {
                    ShowToast.simpleToast(copiar.resources.getString(R.string.falhaReceberDados), copiar)
                }
            }else{
                if (it.data != null) {
                    copiar.trataRetorno(it.data!!)
                }
            }
        }

        @JvmStatic
        fun onCancelLoginClick(copiar: ActivityCopiar, view: View?) {
            copiar.dialogs.cancelAd()
        }

        @JvmStatic
        fun onLoginClick(copiar: ActivityCopiar, view: View?) {
            copiar.dialogs.cancelAd()
            copiar.activityResult.launch(Intent(copiar, ActivityLogin::class.java))
        }

        @JvmStatic
        fun onResetarClick(copiar: ActivityCopiar, view: View?) {
            copiar.resetarFrase()
        }

        @JvmStatic
        fun onCopiarClick(copiar: ActivityCopiar, view: View?) {
            copiar.copiarFrase()
        }

        @JvmStatic
        fun onFavoritarClick(copiar: ActivityCopiar, view: View?) {
            copiar.favoritarFrase()
        }

        @JvmStatic
        fun onNarrarClick(copiar: ActivityCopiar, view: View?) {
            copiar.narrarFrase()
        }

        @JvmStatic
        fun onPararClick(copiar: ActivityCopiar, view: View?) {
            copiar.pararNarracao()
        }

        @JvmStatic
        fun onCancelarAlertClick(copiar: ActivityCopiar, view: View?) {
            copiar.dialogs.cancelAd()
        }

        @JvmStatic
        fun onEnviarErroClick(copiar: ActivityCopiar, view: View?) {
            copiar.dialogs.cancelAd()
            copiar.enviaErro()
        }

        @JvmStatic
        fun onTtsStatus(status: Int) {
        }
    }

    /**
     * This is a property initializer, so the launcher is registered while the activity is being
     * constructed. The Activity Result API requires registration before the activity reaches
     * STARTED. Callbacks come back through the dispatcher with number 1.
     */
    internal val activityResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        , ActivityCallbackDispatcher(this, 1) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityCopiarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * The order matters: dialogs must exist before any alert, and the intent extras must be read
     * before exibeFrase. Any exception skips every remaining step, so the ads and the click
     * listeners would stay unset.
     */
    private fun init() {
        try{

            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            dialogs = Dialogs(this)
            auth.init()
            usuario = UsuarioDAO(this).buscaUsuario()
            pegaNotificacao()
            pegaFrase()
            exibeFrase()
            recursosFala()
            backHandler()

            MobileAds.initialize(this)
            ads = Ads().inicializa().iniciaBanner(binding.bannerview, this, "BANNER_AD_UNIT_ID")
            ads.loadAd(this, "INTERSTITIAL_AD_UNIT_ID")

            // Each button shares the same listener class and is told apart only by the number
            // passed with this activity.
            binding.btnResetar.setOnClickListener(CopiarClickListener(this, 2))
            binding.btnCopiar.setOnClickListener(CopiarClickListener(this, 3))
            binding.btnFavoritar.setOnClickListener(CopiarClickListener(this, 4))
            binding.btnFalar.setOnClickListener(CopiarClickListener(this, 5))
            binding.btnMudo.setOnClickListener(CopiarClickListener(this, 6))

        }catch (e:Exception){
            Log.e("init", "$e")
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun backHandler() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_OVERLAY
                ) {
                    backPress()
                }
            } else {
                onBackPressedDispatcher.addCallback(this, object :
                    OnBackPressedCallback(true) { override fun handleOnBackPressed() { backPress() } }) }

        }catch (e:Exception){
            Log.e("backHandler", "$e")
        }
    }

    private fun backPress() {
        if(notificacao){
            // Coming from a notification means there may be no screen underneath, so the start
            // screen is opened before this one closes.
            ActivityInicio.abreInicio(this)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_copiar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The toolbar's up arrow (android.R.id.home) takes the same path as the back gesture. The
     * superclass result is returned whether or not an item was handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_imagem-> abreImagem()
            R.id.action_correcao_ortografica-> checaLogin()
            android.R.id.home -> backPress()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun abreImagem() {
        try{
            ads.showAD("INTERSTITIAL_AD_UNIT_ID",this)
            // The phrase is passed as JSON, the same format that pegaFrase reads from its own
            // intent.
            startActivity(Intent(this, ActivityImagem::class.java).putExtra("frase", Gson().toJson(frase)))
        }catch (e:Exception){
            Log.e("abreImagem", "$e")
        }
    }

    private fun checaLogin() {
        try{
            // A user code of 0 is treated like no stored user. In that case a login prompt with
            // buttons 0 and 1 is shown instead of the correction dialog.
            if(usuario==null || usuario!!.codigo==0){
                dialogs.alertLayout(R.layout.alert_titulo_texto, resources.getString(R.string.loginNoApp),
                    resources.getString(R.string.msgLoginApp), binding.root, false)
                dialogs.setNegative(resources.getString(R.string.cancelar), CopiarClickListener(this, 0))
                dialogs.setPositive(resources.getString(R.string.sim), CopiarClickListener(this, 1))
            }else alertCorrecaoOrtografica()
        }catch (e:Exception){
            Log.e("checaLogin", "$e")
        }
    }

    private fun alertCorrecaoOrtografica() {
        try{
            dialogs.alertLayout(R.layout.alert_titulo_texto, resources.getString(R.string.corrigirFrase),
                resources.getString(R.string.msgCorrigeOrtografica), binding.root)
            dialogs.setNegative(resources.getString(R.string.cancelar), CopiarClickListener(this, 7))
            dialogs.setPositive(resources.getString(R.string.enviar), CopiarClickListener(this, 8))
        }catch (e:Exception){
            Log.e("alertCorre.Ortografica", "$e")
        }
    }

    /**
     * Sends the correction request. It first shows a loading dialog, then refreshes the token,
     * then posts the form. The loading dialog is closed on every ending path: post success, post
     * failure, token failure and a thrown exception.
     */
    internal fun enviaErro() {
        try{
            dialogs.alertLoad(binding.root)
            // Keys and values are filled in step, so each key sits at the same index as its value.
            // Because the values come from string templates, a missing phrase or user field is
            // sent as the text "null".
            val keys = ArrayList<String>()
            val values = ArrayList<String>()
            keys.add("texto")
            values.add("${frase?.texto}")
            keys.add("autor")
            values.add("${frase?.autor}")
            keys.add("tema_id")
            values.add("${frase?.temaCod}")
            keys.add("email")
            values.add("${usuario?.email}")
            keys.add("acao")
            values.add("1")
            keys.add("id_app")
            values.add("${frase?.codigo}")
            keys.add("versao_db_usuario")
            values.add(BancoAsset(this).versaoBanco("versao").toString())

            // Refreshes the token before posting the correction
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")) { result, exception, _ ->
                if (exception==null) {
                    // The post runs only inside the refresh callback, so it always follows a
                    // successful token refresh.
                    val apiURL = Links.fraseGrava()
                    val parameters = Connections.getMapParams(keys, values)
                    Connections.postBody(apiURL, this, parameters).setCallback { e, json ->
                        toast = if(e!=null) ShowToast.simpleToast(resources.getString(R.string.falhaConexaoTenteMaisTarde), this)
                        else ShowToast.simpleToast(TrataJson.trataJsonString(json.get("msg")), this)
                        dialogs.cancelAd()
                    }
                }else {
                    // Shows the refresh result text when present, otherwise the exception text.
                    ShowToast.simpleToast(result?:exception.toString(),this)
                    dialogs.cancelAd()
                }
            }
        }catch (e:Exception){
            Log.e("enviaErro", "$e")
            dialogs.cancelAd()
        }
    }

    internal fun favoritarFrase() {
        try{
            // The favourite state is read again only after favoritaFrase reports success, so the
            // icon matches the toggled value. A null phrase counts as failure.
            if(frase?.favoritaFrase(this, auth)==true){
                val msg: String
                if(frase?.favorita==true){
                    binding.btnFavoritar.setImageResource(R.drawable.ic_favorite)
                    msg = resources.getString(R.string.mensagemSalvaFavorita)
                }else{
                    binding.btnFavoritar.setImageResource(R.drawable.ic_favorite_border)
                    msg = resources.getString(R.string.mensagemDesfavoritada)
                }
                toast = ShowToast.simpleToast(msg, this, Gravity.CENTER_VERTICAL)
                // Only a successful toggle sets RESULT_OK. If the user only copies or narrates,
                // the result stays at its default.
                setResultOk()
            }else ShowToast.simpleToast(resources.getString(R.string.falhaFavoritarFrase), this, Gravity.CENTER_VERTICAL)

        }catch (e:Exception){
            Log.e("favoritarFrase", "$e")
        }
    }

    private fun pegaFrase() {
        try{
            // Both extras are required. If only one is present, frase stays null and pos stays -1.
            if(intent!=null && intent.hasExtra("frase") && intent.hasExtra("pos")) {
                frase = Gson().fromJson(intent.getStringExtra("frase"), Frase::class.java)
                pos = intent.getIntExtra("pos", -1)
            }

        }catch (e:Exception){
            Log.e("pegaFrase", "$e")
        }
    }

    private fun pegaNotificacao(){
        try{
            if(intent!=null && intent.hasExtra("notification")){
                notificacao = intent.getBooleanExtra("notification", false)
                // Opening from the notification also clears the pending daily notification.
                Alarm.limpaNotificacaoDiaria(this)
            }

        }catch (e:Exception){
            Log.e("pegaNotificacao", "$e")
        }
    }

    private fun setResultOk() {
        try{
            val intent = Intent()
            intent.putExtra("frase", Gson().toJson(frase))
            intent.putExtra("pos", pos)
            setResult(RESULT_OK, intent)

        }catch (e:Exception){
            Log.e("setResultOk", "$e")
        }
    }

    private fun exibeFrase() {
        try{
            binding.edtFrase.setText(frase?.texto)
            // An empty or missing author falls back to the theme description, and then to an empty
            // string. For example, with autor "" and theme "Amor", the label shows "Amor".
            val autor = if(frase?.autor.isNullOrEmpty()) frase?.tema?.descricao?:"" else frase!!.autor
            binding.tvAutor.text = autor
            if(frase?.favorita==true) binding.btnFavoritar.setImageResource(R.drawable.ic_favorite)
            else binding.btnFavoritar.setImageResource(R.drawable.ic_favorite_border)

        }catch (e:Exception){
            Log.e("exibeFrase", "$e")
        }
    }

    internal fun copiarFrase() {
        try{
            // Copies a temporary phrase that keeps the original code and author but takes the
            // trimmed edited text. Edits are therefore copied, while the stored phrase stays
            // unchanged. The checkbox decides whether the author is included.
            val temp = Frase()
            if(frase!=null) temp.codigo = frase!!.codigo
            temp.autor = frase?.autor
            temp.texto = binding.edtFrase.text.toString().trim()
            temp.copiaFrase(this, binding.checkAutor.isChecked, auth)
            ShowToast.simpleToast(resources.getString(R.string.fraseCopiada), this, Gravity.CENTER)

        }catch (e:Exception){
            Log.e("resetarFrase", "$e")
        }
    }

    internal fun resetarFrase() {
        try{
            // Puts the phrase's original text back into the editor, discarding the user's edits.
            binding.edtFrase.setText(frase?.texto)
            ShowToast.simpleToast(resources.getString(R.string.fraseRestaurada), this, Gravity.CENTER_VERTICAL)

        }catch (e:Exception){
            Log.e("resetarFrase", "$e")
        }
    }

    @Suppress("DEPRECATION")
    private fun recursosFala() {
        try{
            // When the speech preference is off, the engine is never created and both speech
            // buttons are hidden.
            if(Shareds(this).getBoolean(resources.getString(R.string.TAG_USA_FALA))) inicializaTTS()
            else {
                binding.btnFalar.visibility = View.INVISIBLE
                binding.btnMudo.visibility = View.INVISIBLE
            }

        }catch (e:Exception){
            Log.e("recursosFala", "$e")
        }
    }

    /**
     * Narrates the stored phrase, not the edited text. For example, texto "Olá" and autor "Ana"
     * with the box checked give "Olá Ana". QUEUE_FLUSH drops any speech already queued. If tts was
     * never initialized, the access throws and the failure toast is shown.
     */
    internal fun narrarFrase() {
        try{
            val autor = findViewById<CheckBox>(R.id.check_autor).isChecked
            val texto = if (autor) "${frase?.texto} ${frase?.autor?:""}" else frase?.texto?:""
            Speak.falar(texto, tts, TextToSpeech.QUEUE_FLUSH)

        }catch (e:Exception){
            ShowToast.simpleToast(resources.getString(R.string.falhaNarrar), this)
            Log.e("Erro 11: ", " $e")
        }
    }

    internal fun pararNarracao() {
        try{
            // If the engine was never created, reading the lateinit tts throws, and the failure
            // toast is shown.
            tts.stop()

        }catch (e:Exception){
            ShowToast.simpleToast(resources.getString(R.string.falhaPausarNarracao), this)
            Log.e("Erro 12: ", " $e")
        }
    }

    private fun inicializaTTS() {
        try{
            // Engine readiness is reported to TtsInitListener rather than checked here.
            tts = TextToSpeech(this, TtsInitListener())

        }catch (e:Exception){
            Log.e("InicializaTTSconfig", "$e")
        }
    }

    /**
     * Only results whose "tela" extra is "TELA_LOGIN" replace usuario, and only when a user is
     * attached. checaLogin runs for every returned intent. After a successful login it opens the
     * correction dialog; otherwise the login prompt appears again.
     */
    internal fun trataRetorno(result: Intent) {
        try{
            when(result.getStringExtra("tela")){
                "TELA_LOGIN" -> {
                    if(result.hasExtra("usuario")) usuario = Gson().fromJson(result.getStringExtra("usuario"), Usuario::class.java)
                }
            }
            checaLogin()

        }catch (e:Exception){
            Log.e("trataRetorno", "$e")
        }
    }
}

/*
 * Hosts the app's main screen: a navigation drawer whose items swap one fragment at a time into
 * frameLayout, with fragmentAtual recording which screen is shown so back presses and repeated
 * taps can compare by class. Startup in init wires the toolbar and drawer and shows FragmentTemas.
 * For a signed-in user it also fills the drawer header from the locally stored user and binds
 * ServiceFavoritasUP through mConnection. It advances a launch counter in shared preferences that
 * triggers a rating prompt, and asks the server whether to show a version dialog. Tapping the
 * header opens profile or login through activityResult, and onLoginResult hands any returned data
 * to trataRetorno to refresh the header.
 */
package com.zalbelia.puxaassunto

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.ActivityInicioBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP
import com.zalbelia.puxaassunto.ui.favoritas.FragmentFavoritas
import com.zalbelia.puxaassunto.ui.gifs.FragmentGifs
import com.zalbelia.puxaassunto.ui.informacoes.FragmentInformacoes
import com.zalbelia.puxaassunto.ui.pesquisa.FragmentPesquisa
import com.zalbelia.puxaassunto.ui.temas.FragmentTemas
import com.zalbelia.puxaassunto.ui.topFrases.FragmentTopFrases
import com.zalbelia.puxaassunto.ui.topTemas.FragmentTopTemas
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import kotlin.jvm.internal.Ref
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.Uteis

import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityInicio : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private lateinit var binding: ActivityInicioBinding

    private val auth: Auth = Auth
    /**
     * Last fragment passed to trocaFragment; it is null only until voltaParaHome runs in init.
     * backPress and trocaFragment compare its class, never its identity.
     */
    private var fragmentAtual: Fragment? = null
    /**
     * Starts as a plain instance created in init and is used as the class target for service
     * intents; onServiceConnected replaces it with the bound instance.
     */
    private lateinit var serviceFavoritasUP: ServiceFavoritasUP
    /**
     * Set by onServiceConnected; it guards unbindService in sincFavs and onDestroy, since
     * unbinding a connection that is not registered throws IllegalArgumentException.
     */
    private var mBound: Boolean = false

    companion object{
        /**
         * The three cancel handlers only close the dialog and leave any stored counter untouched.
         */
        @JvmStatic
        fun onVersaoCancel(dialogs: Dialogs, view: View?) {
            dialogs.cancelAd()
        }

        @JvmStatic
        fun onMaisAppsCancel(dialogs: Dialogs, view: View?) {
            dialogs.cancelAd()
        }

        @JvmStatic
        fun onAvaliacaoCancel(dialogs: Dialogs, view: View?) {
            dialogs.cancelAd()
        }

        @JvmStatic
        fun onAvaliacaoRate(inicio: ActivityInicio, dialogs: Dialogs, count: Ref.IntRef, view: View?) {
            Uteis.abrePlayStoreIntent(inicio,inicio.getString(R.string.linkApp))
            dialogs.cancelAd()
            // The counter is shared with checaAvaliacao, so this moves it from 5 to 6 and saves it.
            // Since only exactly 5 shows the prompt, it never appears again.
            ++count.element
            Shareds(inicio).putInt(inicio.getString(R.string.TAG_AVALIACAO), count.element)
        }

        /**
         * Like onAvaliacaoRate, this moves the shared counter past the threshold and saves it, so
         * closing this way also stops the prompt from returning; it just skips opening the store.
         */
        @JvmStatic
        fun onAvaliacaoDismiss(inicio: ActivityInicio, dialogs: Dialogs, count: Ref.IntRef, view: View?) {
            dialogs.cancelAd()
            ++count.element
            Shareds(inicio).putInt(inicio.getString(R.string.TAG_AVALIACAO), count.element)
        }

        /**
         * Results without an Intent are ignored, so the header stays as it is; otherwise
         * trataRetorno chooses between the returned user and the signed-out view.
         */
        @JvmStatic
        fun onLoginResult(inicio: ActivityInicio, result: ActivityResult) {
            result.data?.let {
                inicio.trataRetorno(it, result.resultCode)
            }
        }

        /**
         * A failure to start the activity is only logged, so callers get no signal that nothing
         * opened.
         */
        fun abreInicio(context: Context){
            try{
                val intent = Intent(context , ActivityInicio::class.java)
                context.startActivity(intent)
            }catch (e: Exception){
                Log.e("abreInicio", e.toString())
            }
        }
    }

    /**
     * Binding must be inflated and set as content before init, because every step of init reaches
     * views through binding.
     */
    @DelicateCoroutinesApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInicioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }


    /**
     * Order matters: auth.init runs before the currentUser check, and initDrawer comes before
     * voltaParaHome, which checks the home item in the drawer menu. One exception stops all later
     * steps and is only logged; a failure in initDrawer, for example, skips the home fragment, the
     * rating and version checks, and the back handler.
     */
    @DelicateCoroutinesApi
    private fun init(){
        try{
            setSupportActionBar(binding.appBarActivityInicio.toolbar)
            auth.init()
            // serviceFavoritasUP is assigned before sincFavs because sincFavs builds its intents
            // from that field's class.
            if(auth.mAuth.currentUser != null && auth.mAuth.uid != null) {
                serviceFavoritasUP = ServiceFavoritasUP()
                val usuarioDAO = UsuarioDAO(this)
                val usuario = usuarioDAO.buscaUsuario()
                serviceFavoritasUP = ServiceFavoritasUP()
                sincFavs()
                exibeUsuario(usuario)
            }
            initDrawer()
            voltaParaHome()
            checaAvaliacao()
            checaVersao()
            backHandler()
            // The sign-in state is read at tap time, so the header opens profile or login
            // depending on it then.
            binding.navView.getHeaderView(0).setOnClickListener{
                abrePerfil()
            }
        } catch (e: Exception){
            Log.e("init",e.toString())
        }
    }
    /**
     * Two chained async calls: a token refresh with an encoded key, then a GET to the version
     * endpoint. A dialog appears only if both succeed and the JSON carries codigo 200; any other
     * outcome is dropped without a message.
     */
    private fun checaVersao(){
        try{
           Connections.refreshToken(this,Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")) { response, exception, _ ->
               if(exception == null){
                   val listQuerys = ArrayList<String>()
                   val listDados = ArrayList<String>()
                   // Queries are built as parallel lists, so listQuerys[i] pairs with listDados[i]
                   // when getMapParams builds the map.
                   listQuerys.add("versao")
                   listDados.add("333")

                   val url = Links.versaoApp()
                   val options: Map<String, List<String>> = Connections.getMapParams(listQuerys, listDados)

                   Connections.get(url, this, options)
                       .setCallback { execpt, result ->
                           if(execpt == null){
                               // The server drives the dialog: dados supplies titulo, mensagem as
                               // HTML, the button labels btcancelar and btok, and site, the store
                               // link opened by the positive button.
                               if (TrataJson.trataJsonInt(result["codigo"]) == 200) {
                                   val dados = TrataJson.trataJsonObjetct(result["dados"])
                                   val dialogs = Dialogs(this)
                                   dialogs.alertLayout(R.layout.alert_titulo_texto,TrataJson.trataJsonString(dados["titulo"]), null, binding.root, false)
                                   val ad = dialogs.ad
                                   val tv = ad?.findViewById<TextView>(R.id.alert_texto)

                                   if(tv != null){
                                       // FROM_HTML_MODE_LEGACY exists from API 24 (N); older
                                       // devices fall back to the one-argument fromHtml.
                                       tv.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                           Html.fromHtml(
                                               TrataJson.trataJsonString(dados["mensagem"]),
                                               Html.FROM_HTML_MODE_LEGACY)
                                       } else {
                                           @Suppress("DEPRECATION")
                                           Html.fromHtml(TrataJson.trataJsonString(dados["mensagem"]))
                                       }
                                       // alertLayout was given null body text, so the message is
                                       // set and shown here as parsed HTML instead.
                                       tv.visibility = View.VISIBLE
                                   }

                                   dialogs.setNegative(TrataJson.trataJsonString(dados["btcancelar"]), InicioDialogClickListener(dialogs, 0))
                                   dialogs.setPositive( TrataJson.trataJsonString(dados["btok"]),{
                                       Uteis.abrePlayStoreIntent(this, TrataJson.trataJsonString(dados["site"]))
                                       dialogs.cancelAd()
                                   })
                               }
                           }
                    }
               }
           }
        }catch (e:Exception){
            Log.e("checaVersao", e.toString())
        }
    }

    /**
     * A launch counter lives in shared preferences under TAG_AVALIACAO. A launch that reads any
     * value other than QUANTIDADE_AVALIA_APP increments and saves it; a launch that reads the
     * threshold shows the prompt without incrementing. With a threshold of 5, launches reading 0
     * to 4 save 1 to 5, and the sixth launch reads 5 and shows the prompt.
     */
    private fun checaAvaliacao(){
        try{
            // IntRef boxes the count so the listeners built below and the companion handlers
            // increment the same value this method read.
            val count = Ref.IntRef()
            count.element = Shareds(this).getInt(getString(R.string.TAG_AVALIACAO))
            // If no incrementing handler runs, the stored value stays at the threshold and the
            // prompt shows again on the next launch.
            if(count.element == Constants.QUANTIDADE_AVALIA_APP){
                val dialogs = Dialogs(this)
                dialogs.alertLayout(R.layout.alert_titulo_texto,getString(R.string.avaliarApp),getString(R.string.msgAvalia), binding.root, false)
                dialogs.setNegative(getString(R.string.depois), InicioDialogClickListener(dialogs, 2))

                dialogs.setPositive(getString(R.string.avaliarApp), InicioClickListener(this, dialogs, count))
                dialogs.setCloseButton(InicioClickListener(dialogs, count, this))

            }else{
                ++count.element
                Shareds(this).putInt(getString(R.string.TAG_AVALIACAO), count.element)
            }
        }catch (e: Exception){
            Log.e("checaAvaliacao", e.toString())
        }
    }

    /**
     * FragmentTemas is home; trocaFragment skips the transaction when it is already showing, but
     * the menu item is re-checked either way.
     */
    private fun voltaParaHome() {
        try {
            val frag = FragmentTemas()
            fragmentAtual = trocaFragment(getString(R.string.temas), frag)
            binding.navView.menu.findItem(R.id.nav_temas).isChecked = true
        } catch (e: Exception) {
            Log.e("voltaParaHome", e.toString())
        }
    }

    private fun backHandler() {
        try {
            // Registered with this activity as lifecycle owner, so the callback is removed on
            // destroy and takes over system back while it is enabled.
            onBackPressedDispatcher.addCallback(this) {
                        backPress()
            }
        } catch (e: java.lang.Exception) {
            Log.e("backHandler", e.toString())
        }
    }

     /**
      * Back first closes an open drawer, then returns any non-home fragment to FragmentTemas, and
      * finishes only when home is already shown or fragmentAtual is null.
      */
     private fun backPress(){
         try {
             if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                 binding.drawerLayout.close()
             } else {
                 if(fragmentAtual != null && fragmentAtual!!.javaClass != FragmentTemas::class.java){
                     voltaParaHome()
                 }else{
                     finish()
                 }
             }
         } catch (e: java.lang.Exception) {
             Log.e("onBackPressed", e.toString())
             // After an error, API 33 and later hand the press back to the dispatcher; older
             // versions finish.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                 onBackPressedDispatcher.onBackPressed()
             } else {
                 finish()
             }
         }
    }

    private fun initDrawer(){
        try{
            val drawerLayout: DrawerLayout = binding.drawerLayout
            // The toggle ties the toolbar's drawer icon to the drawer; syncState after
            // addDrawerListener matches the icon to the drawer's current open state.
            val toggle = ActionBarDrawerToggle(
                this,
                drawerLayout,
                binding.appBarActivityInicio.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
            drawerLayout.setDrawerElevation(0f)
            drawerLayout.addDrawerListener(toggle)
            toggle.syncState()
            binding.navView.setNavigationItemSelectedListener(this)
        }catch (e: Exception){
            Log.e("initDrawer", e.toString())
        }
    }

    /**
     * The unbind happens before super.onDestroy so the connection is released while the activity
     * is still valid.
     */
    override fun onDestroy() {
        if (mBound) unbindService(mConnection)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_inicio, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Share and add are handled here, but the call still falls through to super, whose return
     * value is passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_share -> compartilhaApp()

            R.id.action_add -> {
                val intent = Intent(this, ActivityEnviaSugestao::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both screens launch through activityResult, so whichever one opens returns its result to the
     * registered callback.
     */
    private fun abrePerfil(){
        try{
            var intent: Intent
            if(auth.mAuth.currentUser != null){
                intent = Intent(this, ActivityPerfil::class.java)
            }else{
                intent = Intent(this, ActivityLogin::class.java)
            }
            activityResult.launch(intent)
        }catch (e: Exception){
            Log.e("abrePerfil", e.toString())
        }
    }

    /**
     * Only RESULT_OK with a "usuario" extra shows a user; the extra is JSON that Gson parses into
     * Usuario. Any other result, RESULT_CANCELED included, resets the header to the sign-in
     * prompt. Malformed JSON throws inside the try, is logged and leaves the header unchanged.
     */
    internal fun trataRetorno(data: Intent?, resultCode: Int){
        try{
            if (resultCode == RESULT_OK && data != null && data.hasExtra("usuario")) {
                val usuario: Usuario = Gson().fromJson(data.getStringExtra("usuario"), Usuario::class.java)
                exibeUsuario(usuario)
            }else{
                exibeUsuario(null)
            }
        }
        catch (e: Exception){
            Log.e("trataRetorno", e.toString())
        }
    }

    /**
     * A null usuario, or a null uid in auth, selects the signed-out texts from string resources.
     */
    private fun exibeUsuario(usuario: Usuario?){
        try{
            val hView: View = binding.navView.getHeaderView(0)
            val txNome = hView.findViewById<TextView>(R.id.text_nome)
            val txEmail = hView.findViewById<TextView>(R.id.text_email)
            var email = ""
            if(usuario != null && auth.mAuth.uid != null){
                // salvaML runs only while the TAG_SINC_RICCI flag is false or absent, since
                // getBooleanDefaultFalse defaults to false; this class reads the flag but never
                // writes it.
                if(!Shareds(this).getBooleanDefaultFalse(getString(R.string.TAG_SINC_RICCI))) {
                    val userId = auth.mAuth.uid
                    if (userId != null) {
                        usuario.salvaML(this, userId)
                    }
                }
                // Missing header views end the method before any text is set; in this branch
                // salvaML has already run by then.
                if (txNome == null || txEmail == null) return
                txNome.text = usuario.nome
                email = usuario.email
            }else{
                if (txNome == null || txEmail == null) return
                txNome.text = getString(R.string.loginOuCCadasro)
                email = getString(R.string.sitericci)
            }
            txEmail.text = email
        }catch (e: Exception){
            Log.e("exibeUsuario", e.toString())
        }
    }
    /**
     * Any earlier binding is dropped first so repeated calls keep one connection. BIND_AUTO_CREATE
     * creates the service for the binding, and startService also starts it, so it can keep running
     * after onDestroy unbinds until it is stopped.
     */
    private fun sincFavs(){
        try{
            if(mBound){
                unbindService(mConnection)
            }
            val intent = Intent(this, serviceFavoritasUP::class.java)
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            startService(Intent(this, serviceFavoritasUP::class.java))
        }catch (e: Exception){
            Log.e("sincFavs", e.toString())
        }
    }

    /**
     * The subject is left empty, the text comes from msgCompartilhaApp, and a chooser lets the
     * user pick the target app.
     */
    private fun compartilhaApp() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msgCompartilhaApp))
            startActivity(Intent.createChooser(shareIntent, "Compartilhar via"))
        } catch (e: Exception) {
            Log.e("compartilhaApp", e.toString())
        }
    }

    /**
     * The transaction runs only when no fragment is recorded or the new one has a different class,
     * so tapping the current screen again does not reload it. The argument is returned in every
     * case, so callers store the new, unattached instance even when nothing was replaced; later
     * checks use only its class. Example: with FragmentTemas shown, tapping Temas compares equal
     * classes, so neither the title nor the container changes.
     */
    private fun trocaFragment(titulo: String, fragment: Fragment): Fragment {
        try{
            if(fragmentAtual == null || fragmentAtual!!.javaClass != fragment.javaClass){
                setTitle(titulo)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                transaction.replace(R.id.frameLayout, fragment)
                transaction.commit()
            }
        }catch (e: Exception){
            Log.e("trocaFragment", e.toString())
        }
        return fragment
    }

    /**
     * Content items swap the fragment; Mais apps opens a dialog and Configurações starts an
     * activity, both leaving fragmentAtual as it was. The drawer closes and true is returned for
     * every item, which marks the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
           R.id.nav_temas ->{
                fragmentAtual = trocaFragment(getString(R.string.temas),FragmentTemas() )
            }
            R.id.nav_pesquisa -> {
                fragmentAtual = trocaFragment(getString(R.string.pesquisa), FragmentPesquisa())
            }
            R.id.nav_top_temas -> {
                fragmentAtual = trocaFragment(getString(R.string.top_temas), FragmentTopTemas())
            }
            R.id.nav_top_frases -> {
                fragmentAtual = trocaFragment(getString(R.string.top_frases), FragmentTopFrases())
            }
            R.id.nav_favoritas -> {
                fragmentAtual = trocaFragment(getString(R.string.favoritas), FragmentFavoritas())
            }
            R.id.nav_gif -> {
                fragmentAtual = trocaFragment(getString(R.string.gifs), FragmentGifs())
            }

            R.id.nav_mapps -> {
                alertMaisApps()
            }
            R.id.nav_informacoes -> {
                fragmentAtual = trocaFragment(getString(R.string.informacoes), FragmentInformacoes())
            }
            R.id.nav_configuracao -> {
                val intent = Intent(this, ActivityConfiguracoes::class.java)
                startActivity(intent)
            }
        }
        binding.drawerLayout.close()
        return true
    }

    /**
     * The positive button closes the dialog before opening the store link from linkMaisApps.
     */
    private fun alertMaisApps() {
        try {
            val dialogs = Dialogs(this)
            dialogs.alertLayout(R.layout.alert_titulo_texto,getString(R.string.maisapp),getString(R.string.msgMaisApp), binding.appBarActivityInicio.content.constraintTudo)
            dialogs.setNegative(getString(R.string.cancelar), InicioDialogClickListener(dialogs, 1))
            dialogs.setPositive(getString(R.string.continuar),{
                dialogs.cancelAd()
                Uteis.abrePlayStoreIntent(this,getString(R.string.linkMaisApps))
            })
        } catch (e: java.lang.Exception) {
            Log.e("alertMaisApps", e.toString())
        }
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {

        // A binder of another type makes the cast throw; that is logged and mBound stays false, so
        // onDestroy will not try to unbind.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            try{
                // Cast the binder and keep the bound service instance
                val binder = service as ServiceFavoritasUP.LocalBinder
                serviceFavoritasUP = binder.getService()
                mBound = true
            }catch (e: Exception){
                Log.e("onServiceConnected", e.toString())
            }

        }

        // Called when the connection to the service is lost. It binds again with flags 0, which
        // does not create the service, and sets mBound so onDestroy unbinds this connection.
        override fun onServiceDisconnected(arg0: ComponentName) {
            try{
                val intent = Intent(applicationContext, serviceFavoritasUP::class.java)
                bindService(intent,  this, 0)
                mBound = true
            }catch (e: Exception){
                Log.e("onServiceDisconnected", e.toString())
            }
        }
    }

    /**
     * Chamando a activity para o resultado
     */
    private val activityResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        , ActivityCallbackDispatcher(this, 5) as ActivityResultCallback<ActivityResult>)
}

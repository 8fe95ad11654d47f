/*
 * Shows a settings screen: it builds a three-item list of settings, shows it in a RecyclerView
 * under a banner ad, and sends taps to a sort-order dialog or to the notifications screen. The
 * sort order is stored in Shareds under TAG_ORDEM as 0, 1 or 2. Saving in the dialog writes that
 * value and rebuilds the list, so the first item's description follows the new choice. A
 * "notification" extra read at start decides how back navigation leaves the screen. Both
 * back-handling paths go through backPress.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.MobileAds
import com.zalbelia.puxaassunto.databinding.ActivityConfiguracoesBinding
import com.zalbelia.puxaassunto.models.Configuracao
import com.zalbelia.puxaassunto.recycler.RecyclerConfiguracoes
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast
import java.util.ArrayList
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityConfiguracoes : AppCompatActivity() {
    private lateinit var binding : ActivityConfiguracoesBinding
    private lateinit var dialogs : Dialogs
    /**
     * Becomes true only when the activity was started with a true "notification" extra. backPress
     * then opens the start screen instead of plain back navigation.
     */
    private var notificacao = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ActivityConfiguracoesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * All steps share one try block, so an exception in any step logs and skips the steps after
     * it. For example, a failing banner setup leaves the list unfilled.
     */
    private fun init(){
        try {
            backHandler()
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            dialogs = Dialogs(this)
            // Must run during creation so that the flag is set before any back press can read it.
            pegaNotificacao()
            //banner propaganda
            MobileAds.initialize(this)
            val ads = Ads().inicializa()
            val banner = binding.content.bannerView.bannerview
            ads.iniciaBanner(banner,this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

            //configurações
            val arrayConfig = carregaConfigs()
            atualizaRecycler(arrayConfig)
        }catch (e:Exception){
            Log.e("init",e.toString())
        }
    }

    /**
     * An absent or false extra leaves notificacao at its default of false.
     */
    private fun pegaNotificacao(){
        try {
                if(intent != null){
                    if(intent.hasExtra("notification")) {
                        val valor = intent.getBooleanExtra("notification",false)
                        if(valor)
                            notificacao = true
                    }
                }

        }catch (e:Exception){
            Log.e("pegaNotificacao",e.toString())
        }
    }

    /**
     * Builds the items in a fixed order that trataClick depends on: index 0 is sort order, 1 is
     * speech and 2 is notifications. On any exception it returns null, and that null is passed on
     * to the adapter.
     */
    private fun carregaConfigs(): ArrayList<Configuracao>? {
        try {
            val arrayList = arrayListOf<Configuracao>()
            val ordem = Shareds(this).getInt(getString(R.string.TAG_ORDEM))
            // Any stored value other than 0 or 1 falls to the else branch. For example, 2 gives
            // zaa, and so does any unexpected number.
            val ordenacao = when(ordem){
                0 -> getString(R.string.recentes)
                1 -> getString(R.string.aaz)
                else -> getString(R.string.zaa)
            }
            val ordenacaoLayout =   Configuracao().apply {
                titulo = getString(R.string.ordenacaoFrases)
                descricao = "${getString(R.string.descConfigFiltro)}$ordenacao"
                imgaem = R.drawable.ic_filter
                habilitado = false
            }
            arrayList.add(ordenacaoLayout)

            val recursoFala = Configuracao().apply {
                titulo= getString(R.string.recursosDeFala)
                descricao= getString(R.string.utilizarRecursosFala)
                imgaem= com.zalbelia.puxaassunto.R.drawable.ic_volume
                // Only the speech item reflects a stored boolean. The other two items always have
                // habilitado set to false.
                habilitado = Shareds(this@ActivityConfiguracoes).getBoolean(getString(R.string.TAG_USA_FALA))
            }
            arrayList.add(recursoFala)

            val configNotificacao = Configuracao().apply {
                titulo = getString(R.string.notificacoes)
                descricao = getString(R.string.gerenciarNotificacoes)
                imgaem = com.zalbelia.puxaassunto.R.drawable.ic_notificatin_sino
                habilitado = false
            }
            arrayList.add(configNotificacao)


            return arrayList
        }catch (e:Exception){
            Log.e("carregaConfigs",e.toString())
        }
        return null
    }

    /**
     * Only positions 0 and 2 act. A tap on position 1, and the config and acao arguments, are
     * ignored here.
     */
    private fun trataClick(pos:Int, config: Configuracao, acao:Int){
        try {
            when(pos){
                0 -> alertOrdenacao()
                2 -> startActivity(Intent(this,ActivityNotificacoes::class.java))
            }
        }catch (e:Exception){
            Log.e("trataClick",e.toString())
        }
    }

    private fun alertOrdenacao() {
        try {
            val titulo = getString(R.string.ordenacaoFrases)
            val mensagem = getString(R.string.descAlertFiltro)
            // Must run before the findViewById calls below, because the radio buttons only exist
            // in the alert_ordenacao layout once dialogs.ad has been created.
            dialogs.alertLayout(R.layout.alert_ordenacao,titulo,mensagem,binding.constraintTudo)
            val az = dialogs.ad?.findViewById<RadioButton>(R.id.radio_az)
            val za = dialogs.ad?.findViewById<RadioButton>(R.id.radio_za)
            val recentes = dialogs.ad?.findViewById<RadioButton>(R.id.radio_recente)
            val ordenacao = Shareds(this).getInt(getString(R.string.TAG_ORDEM))
            // Pre-checks the button for the current setting. A stored value outside 0 to 2 leaves
            // no button checked.
            when(ordenacao){
                0 -> recentes?.isChecked = true
                1 -> az?.isChecked = true
                2 -> za?.isChecked = true
            }

            dialogs.setNegative(getString(R.string.cancelar)) {
                dialogs.cancelAd()
            }
            dialogs.setPositive(getString(R.string.salvar)) {
                try {
                    val radioGroup = dialogs.ad?.findViewById<RadioGroup>(R.id.radio_group_alert)
                    // If the group is not found, nothing is saved and the dialog stays open.
                    if(radioGroup!=null){
                        // Reverses the mapping used above. No selection (-1) or the recent button
                        // both map to 0.
                        val ordenacaoEscolhida = when(radioGroup.checkedRadioButtonId){
                            R.id.radio_az -> 1
                            R.id.radio_za -> 2
                            else -> 0
                        }
                        Shareds(this).putInt(getString(R.string.TAG_ORDEM),ordenacaoEscolhida)
                        // Rebuilding the adapter is what updates item 0's description text to the
                        // new order.
                        atualizaRecycler(carregaConfigs())

                        ShowToast.simpleToast(getString(R.string.salvoComSucesso),this)
                        dialogs.cancelAd()
                    }
                }catch (e:Exception){
                    Log.e("salvaFiltro",e.toString())
                    ShowToast.simpleToast(getString(R.string.falhaSalvarDados),this)
                }
            }

        }catch (e:Exception){
            Log.e("alertOrdenacao",e.toString())
        }
    }


    /**
     * Each call creates a new layout manager and a new adapter, replacing the old ones. The
     * adapter's click callback forwards position, item and action to trataClick.
     */
    private fun atualizaRecycler(itens:ArrayList<Configuracao>?){
        try {
            binding.content.recycler.setHasFixedSize(true)
            val manager = GridLayoutManager(this,1)
            binding.content.recycler.layoutManager = manager
            val rv = RecyclerConfiguracoes(itens){pos,face,acao ->
                trataClick(pos,face,acao)
            }
            binding.content.recycler.adapter = rv
        }catch (e:Exception){
            Log.e("atualizaRecycler",e.toString())
        }
    }

    private fun backHandler(){
        try {
            // On API 33 and above it registers a platform back callback. Below that it adds an
            // androidx callback tied to this activity's lifecycle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT
                ) {
                    backPress()
                }
            }else{
                onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        backPress()
                    }
                })
            }
        }catch (e:Exception){
            Log.e("backHandler",e.toString())
        }
    }

    /**
     * There are three paths. With no notification flag on API 33 and above, it hands over to
     * onBackPressedDispatcher. With no flag below 33, it just finishes. With the flag set, it
     * opens ActivityInicio and then finishes. Any exception also ends in finish.
     */
    private fun backPress(){
        try {

            if(!notificacao) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
            }else
                ActivityInicio.abreInicio(this)
            finish()
        }catch (e:Exception){
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //caso botao back
        if(item.itemId == android.R.id.home)
            // The toolbar's up arrow follows the same exit rules as the system back gesture.
            backPress()
        return super.onOptionsItemSelected(item)
    }
}

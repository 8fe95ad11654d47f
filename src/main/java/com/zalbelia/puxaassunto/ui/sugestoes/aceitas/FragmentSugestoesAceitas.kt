/*
 * Shows the accepted suggestion phrases as a paged list: each server page lists phrase ids, and
 * each id is looked up in the local asset database. onCreateView inflates the binding and calls
 * init, which loads the local user, starts the banner and asks for the page at offset 0.
 * handleFrasesResponse takes a reply for a given offset, stores the server total in max and the
 * next offset in proximoOffset, then builds the adapter or appends to it. A scroll listener asks
 * for more pages until proximoOffset reaches max. Row clicks go through trataClick, and results
 * from ActivityCopiar update the touched row through trataRetorno.
 */
package com.zalbelia.puxaassunto.ui.sugestoes.aceitas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.zalbelia.puxaassunto.ActivityCopiar
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.FragmentSugestoesAceitasBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.FraseServidor
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.recycler.RecyclerFrases
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class FragmentSugestoesAceitas : Fragment() {
    
    private lateinit var binding: FragmentSugestoesAceitasBinding
    /**
     * Assigned in init before any request, since buscaFrases, the toasts and the DAOs all use it.
     */
    private lateinit var activityLocal : Activity
    /**
     * May stay null when no user is stored locally; buscaFrases then sends "_" as usuario_id.
     */
    private var usuario : Usuario?=null
    /**
     * Null until the first page is shown; handleFrasesResponse falls back to atualizaRecycler
     * while it is null or empty.
     */
    private var recyclerFrases : RecyclerFrases?=null
    private val auth = Auth
    /**
     * Total rows the server reports; the scroll listener stops paging once proximoOffset reaches
     * it.
     */
    private var max = 0
    // Rows the server has sent so far, which is the offset of its next page.
    private var proximoOffset = 0
    
    private lateinit var dialogs: Dialogs
    
    /**
     * Registered as a field initializer because Android requires result launchers to be registered
     * before the fragment is started. Only RESULT_OK replies with data reach trataRetorno.
     */
    private val activityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK){
            if (it.data == null){
                ShowToast.simpleToast(getString(R.string.falhaReceberDados), activityLocal)
            }else{
                trataRetorno(it.data!!)
            }
        }
    }
    
    
    /**
     * init runs on every view creation, so a recreated view reloads from offset 0.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSugestoesAceitasBinding.inflate(layoutInflater)
        init()
        return binding.root
    }
    
    /**
     * Order matters: activityLocal and dialogs must exist before buscaFrases uses them. Any
     * exception stops the remaining steps and is only logged.
     */
    private fun init() {
        try{
            activityLocal = requireActivity()
            dialogs = Dialogs(activityLocal)
            usuario = UsuarioDAO(activityLocal).buscaUsuario()
            
            auth.init()
            MobileAds.initialize(activityLocal)
            Ads().inicializa().iniciaBanner(binding.content.bannerView.bannerview, activityLocal, "ca-app-pub-0000000000000000/0000000000")
            buscaFrases(0)
        }catch (e : Exception){
            Log.e("init", e.toString())
        }
    }
    
    /**
     * Replaces any earlier adapter with a new RecyclerFrases over itens; a span count of 1 lays
     * the grid out as a single column.
     */
    private fun atualizaRecycler(itens: ArrayList<Frase>?) {
        try{
            binding.content.recycler.setHasFixedSize(true)
            val manager = GridLayoutManager(activityLocal, 1)
            binding.content.recycler.layoutManager = manager
            
            recyclerFrases = RecyclerFrases(itens, "TELA_SUGESTOES"){pos, frase, tipoClick ->
                trataClick(pos, frase, tipoClick)
            }
            binding.content.recycler.adapter = recyclerFrases
            
            
            //paginação
            binding.content.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try{
                        // Despite the names, this is the last visible position and the next value
                        // is the loaded item count.
                        val totalItemCount = manager.findLastVisibleItemPosition()
                        val current_page = recyclerFrases!!.itemCount
                        // Example: 20 items loaded, last visible position 15, 15 + 5 >= 20, so it
                        // fetches if proximoOffset 20 is below max, say 57. The visible loader,
                        // set by buscaFrases before the request, blocks a second request for the
                        // same page.
                        if (totalItemCount + 5 >= current_page && proximoOffset < max && binding.constraindLoad.visibility != View.VISIBLE) {
                            buscaFrases(proximoOffset)
                        }
                    }catch (e : java.lang.Exception){
                        Log.e("atualizaRecycler", e.toString())
                    }
                }
            })
            
            // A null or empty list swaps the list for the "nothing found" panel.
            if (itens == null || itens.size <= 0){
                mostraMsg(getString(R.string.nadaEncontrado))
            }else{
                mostraMsg(null)
            }
        }catch(e : Exception){
            Log.e("atualizaRecycler", e.toString())
        }
    }
    
    /**
     * Offset 0 uses the blocking load dialog; later pages use the bottom loader, which also gates
     * the scroll listener.
     */
    private fun buscaFrases(offset : Int){
        try{
            if (offset == 0){
                dialogs.alertLoad(binding.root)
            }else {
                mostraLoadMore(true)
            }
            
            // Keys and values are kept as parallel lists, so each key must be added together with
            // its value at the same index.
            val keys = arrayListOf<String>()
            val values = arrayListOf<String>()
            keys.add("status_frase"); values.add("1")
            keys.add("acao"); values.add("0")
            keys.add("usuario_id"); values.add(usuario?.idFirebase ?: "_")
            keys.add("offset"); values.add(offset.toString())
            keys.add("ambiente"); values.add(BancoAsset(activityLocal).tabelaVersao("TIPO"))
            keys.add("versao_db_atualiza"); values.add(BancoAsset(activityLocal).tabelaVersao("VERSAO"))
            
            // The token is refreshed first, and the GET is sent only when that succeeds.
            Connections.refreshToken(activityLocal, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E="), { token : String?, e: java.lang.Exception?, codigoErro : Int? ->
                if (e == null){
                    Connections.get(Links.fraseTodas(),activityLocal, Connections.getMapParams(keys, values))
                        .setCallback(AceitasCompletedCallback(this, offset) as FutureCallback<JsonObject>)
                }else{
                    // On failure, a first page replaces the list with a message; a later page only
                    // toasts and hides the loader, so a further scroll can retry.
                    if (offset == 0) {
                    
                        mostraMsg(getStringLocal(R.string.falhaConexaoTenteMaisTarde))
                        dialogs.cancelAd()
                    }else{
                        ShowToast.simpleToast(getStringLocal(R.string.falhaConexaoTenteMaisTarde), activityLocal)
                        mostraLoadMore(false)
                    }
                }
            })
        }catch(e : Exception){
            Log.e("buscaFrases", e.toString())
            ShowToast.simpleToast(e.toString(), activityLocal)
            mostraLoadMore(false)
            dialogs.cancelAd()
        }
    }
    
    /**
     * Fragment.getString throws when the fragment is not attached to a context, so this returns an
     * empty string instead for late callbacks.
     */
    private fun getStringLocal(id: Int): String {
        return if (context == null) {
            ""
        } else getString(id)
    }
    
    private fun mostraLoadMore(mostraLoad: Boolean){
        try{
            if (mostraLoad){
                binding.constraindLoad.visibility = View.VISIBLE
            }else{
                binding.constraindLoad.visibility = View.GONE
            }
        }catch(e : Exception){
            Log.e("mostraLoadMore", e.toString())
        }
    }
    
    /**
     * msg gathers one message that is shown at the end. Only a failed favourite or a successful
     * copy sets it; a failed copy toasts right away.
     */
    private fun trataClick(posicao: Int, fraseSelecionada: Frase, tipoAcao: Int){
        try{
            var msg: String? = null
            when (tipoAcao) {
                Constants.CLICK_FAVORITA_REGISTRO -> {
                    try{
                        if (!fraseSelecionada.favoritaFrase(activityLocal, auth)){
                            msg = getString(R.string.falhaFavoritarFrase)
                        }else{
                            // Redraws only the changed row so the favourite state shows without
                            // reloading the page.
                            recyclerFrases?.atualizaRegistro(fraseSelecionada, posicao)
                        }
                    }catch (e : Exception){
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_COPIA_REGISTRO -> {
                    try{
                        if (fraseSelecionada.copiaFrase(activityLocal, true, auth)) {
                            msg = getString(R.string.copiadoComSucesso)
                        } else {
                            ShowToast.simpleToast(getString(R.string.falhaCopiar), activityLocal)
                        }
                    }catch (e : Exception){
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_COMPARTILHA_REGISTRO -> {
                    try {fraseSelecionada.compartilharFrase(activityLocal, true, auth)} catch (e : Exception){
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_SELECIONA_REGISTRO -> {
                    try {
                        // Records the click, then opens ActivityCopiar with the phrase as JSON
                        // plus its position, so trataRetorno can put the returned phrase back into
                        // the same row.
                        fraseSelecionada.salvaML(requireContext(), auth.mAuth.uid, Links.mlTextoClicado())
                        activityResult.launch(Intent(requireActivity(), ActivityCopiar::class.java).putExtra("frase", Gson().toJson(fraseSelecionada)).putExtra("pos", posicao))
                    } catch (e : Exception) {
                        Log.e("trataClick", e.toString())
                    }
                }
                else -> {
                }
            }
            if (msg == null) return
            try {ShowToast.simpleToast(msg, activityLocal)} catch (e : Exception){

                Log.e("trataClick", e.toString())
            }
        }catch(e : java.lang.Exception){
            Log.e("trataClick", e.toString())
        }
    }
    
    /**
     * Both extras are required. A missing position reads as -1 and is ignored, so an invalid index
     * never reaches the adapter.
     */
    private fun trataRetorno(data: Intent){
        try{
            if (data.hasExtra("pos") && data.hasExtra("frase")){
                val fraseSelect = Gson().fromJson(data.getStringExtra("frase"), Frase::class.java)
                val pos = data.getIntExtra("pos", -1)
                if (pos >= 0) {
                    recyclerFrases?.atualizaRegistro(fraseSelect, pos)
                }
            }
        }catch(e : Exception){
            Log.e("trataRetorno", e.toString())
        }
    }
    
    /**
     * A non-null message hides the list and shows the error panel with that text; null restores
     * the list.
     */
    private fun mostraMsg(msg : String?){
        try{
            if (msg != null){
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
            }else{
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        }catch(e : Exception){
            Log.e("mostraMsg", e.toString())
        }
    }



    /**
     * handleFrasesResponse is static and takes the fragment explicitly, so a caller holding only
     * the fragment and the offset can deliver the reply.
     */
    companion object {
        @JvmStatic
        fun handleFrasesResponse(offset: Int, fragment: FragmentSugestoesAceitas, exception: Exception?, response: JsonObject?) {
            // On a 200 code, max takes the server total and the offset advances by the raw row
            // count.
            if (exception == null) {
                if (TrataJson.trataJsonInt(response!!["codigo"]) == 200) {
                    fragment.max = TrataJson.trataJsonInt(response["total"])
                    val dados = TrataJson.trataJsonArray(response["dados"])
                    // Example: offset 20 and 10 rows give proximoOffset 30, even if some rows
                    // cannot be resolved locally, so the next request stays aligned with the
                    // server's paging.
                    fragment.proximoOffset = offset + dados.size()
                    // Rows without id_app, or with an id that is not in the local asset table,
                    // become null and are dropped. A page of 10 rows with 2 unknown ids shows 8
                    // phrases.
                    val frases = dados.asJsonArray.map {
                        Gson().fromJson(it, FraseServidor::class.java).id_app?.let { it1 ->
                            FraseAssetDAO(fragment.activity).buscaPorId(
                                it1.toInt()
                            )
                        }
                    }.filterNotNull()

                    // The first page closes the load dialog and builds a fresh adapter; later
                    // pages append.
                    if (offset == 0) {
                        fragment.dialogs.cancelAd()
                        fragment.atualizaRecycler(java.util.ArrayList(frases))
                    } else {
                        fragment.recyclerFrases?.let { recyclerFrases ->
                            when {
                                // New phrases are inserted at the current end, index itemCount.
                                recyclerFrases.itemCount > 0 -> recyclerFrases.addRange(
                                    java.util.ArrayList(frases),
                                    recyclerFrases.itemCount
                                )

                                else -> fragment.atualizaRecycler(java.util.ArrayList(frases))
                            }
                        } ?: fragment.atualizaRecycler(java.util.ArrayList(frases))
                        // Hiding the loader lets the scroll listener request the next page.
                        fragment.mostraLoadMore(false)
                    }
                } else {
                    // Any code other than 200 on the first page shows the "no records" message; on
                    // later pages it only stops the loader.
                    if (offset <= 0) {
                        fragment.dialogs.cancelAd()
                        fragment.mostraMsg(fragment.getStringLocal(R.string.nenhumRegistroEncontrado))
                    } else{
                        fragment.mostraLoadMore(false)
                    }
                }
            } else {
                // A failed first page shows the exception text in place of the list. A failed
                // later page opens an alert whose back button closes it.
                if (offset <= 0) {
                    fragment.dialogs.cancelAd()
                    fragment.mostraMsg(exception.toString())
                } else {
                    fragment.mostraLoadMore(false)
                    fragment.dialogs.alertLayout(
                        R.layout.alert_titulo_texto,
                        fragment.getStringLocal(R.string.opss),
                        fragment.getStringLocal(R.string.alertErroLoadMore),
                        fragment.binding.root
                    )
                    fragment.dialogs.setNegative(
                        fragment.getStringLocal(R.string.voltar)
                    ) {
                        fragment.dialogs.cancelAd()
                    }
                }
            }
        }
    }
}

/*
 * Shows the current user's pending phrase suggestions, fetched from the server in pages, and lets
 * each row be edited and sent back or have its theme changed through a picker screen. buscaFrases
 * builds the query fields, refreshes the token and issues the GET. handleResult reads a response,
 * attaches a locally looked-up theme to each phrase, and either builds the list (offset 0) or
 * appends to it. Scrolling near the end requests the next page while the loaded count is below
 * max. The load-more bar doubles as a guard against overlapping page requests.
 */
package com.zalbelia.puxaassunto.ui.sugestoes.enviadas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.zalbelia.puxaassunto.ActivityListaTemas
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.databinding.FragmentSugestoesBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.FraseServidor
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.models.Usuario
import com.zalbelia.puxaassunto.recycler.RecyclerSugestoesPendentes
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis

class FragmentSugestoes : Fragment() {

    lateinit var binding: FragmentSugestoesBinding
    private var usuario: Usuario? = null
    lateinit var dialogs: Dialogs
    private var recyclerSugestoesPendentes: RecyclerSugestoesPendentes? = null
    /**
     * Server-reported total of matching phrases, refreshed by handleResult on each successful
     * page. It stays 0 until a first page succeeds, so the scroll check never requests more before
     * that.
     */
    private var max = 0

    /**
     * Registered as a field initializer, before the fragment is created, as the Activity Result
     * API requires. Only RESULT_OK is handled, so a cancelled picker leaves the row unchanged.
     */
    private val activityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data == null) {
                    ShowToast.simpleToast(
                        getString(R.string.falhaReceberDados),
                        requireContext()
                    )
                } else trataRetorno(data)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSugestoesBinding.inflate(layoutInflater)
        // init runs on every view creation, so a recreated view fetches the first page again and
        // re-shows the load dialog.
        init()
        return binding.root
    }

    /**
     * Order matters: dialogs and usuario must be set before buscaFrases, which uses both. Any
     * exception here is only logged, which can leave the screen without data.
     */
    private fun init() {
        try{
            dialogs = Dialogs(requireContext())
            usuario = UsuarioDAO(requireContext()).buscaUsuario()

            MobileAds.initialize(requireContext())
            Ads().inicializa().iniciaBanner(binding.content.bannerView.bannerview, requireContext(), "ca-app-pub-0000000000000000/0000000000")

            buscaFrases(0)

        } catch (e: Exception){
            Log.e("init", e.toString())
        }
    }

    /**
     * offset is the count of items already loaded. At 0 the blocking dialog is shown; otherwise
     * the load-more bar is shown. For example, with 20 rows loaded the next call sends offset=20.
     */
    private fun buscaFrases(offset: Int){
        try {
            if (offset == 0) dialogs.alertLoad(binding.root)
            else mostraLoadMore(true)

            // campos and valores are parallel lists: each name's index must match its value's
            // index, so adds have to stay paired for getMapParams.
            val campos = ArrayList<String>()
            val valores = ArrayList<String>()

            campos.add("status_frase")
            valores.add("0")

            campos.add("acao")
            valores.add("0")

            campos.add("usuario_id")
            // With no stored user, the literal "_" is sent in place of the id.
            valores.add(usuario?.getIdFirebase() ?: "_")

            campos.add("offset")
            valores.add(offset.toString())

            campos.add("ambiente")
            valores.add(BancoAsset(requireContext()).tabelaVersao("TIPO"))

            // The GET is sent only after the token refresh succeeds. On failure the bar is hidden,
            // an error message replaces the list and the dialog is closed.
            Connections.refreshToken(requireContext(), Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")){ _, e, _ ->
                if (e == null){
                    // The callback is given this fragment and this offset, the same two values
                    // handleResult needs to choose first-page or append handling.
                    Connections.get(Links.fraseTodas(), requireContext(), Connections.getMapParams(campos, valores))
                        .setCallback(EnviadasCompletedCallback(this, offset) as FutureCallback<JsonObject>)
                }
                else {
                    mostraLoadMore(false)
                    mostraMsg(getStringLocal(R.string.erroCarregaDados))
                    dialogs.cancelAd()
                }
            }


        } catch (e: Exception){
            Log.e("buscaFrases", e.toString())
            // Hides both loading indicators so a thrown exception does not leave the screen stuck
            // in a loading state.
            mostraLoadMore(false)
            dialogs.cancelAd()
        }
    }

    /**
     * Replaces the adapter with a new one holding itens. It is used for the first page, and for a
     * later page when there is no adapter or it is empty. A span count of 1 gives a single column.
     */
    private fun atualizaRecycler(itens: ArrayList<FraseServidor>){
        try {
            binding.content.recycler.setHasFixedSize(true)
            val gridLayoutManager = GridLayoutManager(requireContext(), 1)
            binding.content.recycler.layoutManager = gridLayoutManager

            // Seta o adapter
            recyclerSugestoesPendentes = RecyclerSugestoesPendentes(itens){
                    pos: Int, frase: FraseServidor, acao: Int -> trataClick(pos, frase, acao)
            }
            binding.content.recycler.adapter = recyclerSugestoesPendentes

            binding.content.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        // Example: with max 50 and 20 items loaded, when position 15 becomes the
                        // last visible item, 15+5 >= 20 and 20 < 50, so offset 20 is requested.
                        // Once total reaches 50, no more requests are made.
                        val temp = gridLayoutManager.findLastVisibleItemPosition()
                        val total = recyclerSugestoesPendentes!!.itemCount
                        if (temp + 5 >= total && total < max) {
                            // Evita múltiplas chamadas quando já está carregando as próximas
                            if (!binding.constraindLoad.isVisible) buscaFrases(total)
                        }
                    } catch (e: Exception){
                        Log.e("atualizaRecycler", e.toString())
                    }
                } })

            // An empty first page shows nadaEncontrado instead of the list.
            if (itens.size > 0) mostraMsg(null)
            else mostraMsg(getString(R.string.nadaEncontrado))

        } catch (e: Exception){
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun trataClick(pos: Int, frase: FraseServidor, acao: Int){
        // CLICK_EDITA_REGISTRO sends the edited phrase to the server. CLICK_SELECIONA_REGISTRO
        // opens the theme picker for that row.
        if (acao == Constants.CLICK_EDITA_REGISTRO) {
            try {
                alteraFrase(frase)
            } catch (e: Exception){
                Log.e("trataClick", e.toString())
            }
        }
        else if (acao == Constants.CLICK_SELECIONA_REGISTRO) {
            try {
                // pos travels to the picker and is expected back in the result, so trataRetorno
                // knows which row to update.
                activityResult.launch(
                    Intent(requireContext(), ActivityListaTemas::class.java)
                        .putExtra("pos", pos)
                )
            } catch (e: Exception){
                Log.e("trataClick", e.toString())
            }
        }
    }

    private fun trataRetorno(data: Intent){
        try {
            if (data.hasExtra("tema")){
                // The picker's chosen Tema arrives as JSON under "tema". If pos is missing, it
                // defaults to -1 and the update is skipped.
                val temaAsset = Gson().fromJson(data.getStringExtra("tema"), Tema::class.java)
                val pos = data.getIntExtra("pos", -1)
                if (pos >= 0)
                    recyclerSugestoesPendentes?.atualizaTemaRegistro(temaAsset, pos)
            }
        } catch (e: Exception){
            Log.e("trataRetorno", e.toString())
        }
    }

    /**
     * Sends the whole FraseServidor as the JSON body. Success means codigo equals 200; any other
     * code, a connection error or a failed token refresh shows a failure toast. The dialog is
     * closed in every branch.
     */
    private fun alteraFrase(obj: FraseServidor){
        try {
            dialogs.alertLoad(binding.root)
            Connections.refreshToken(
                requireContext(),
                Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E=")
            ) { _, err, _ ->
                if (err == null)
                    Connections.postJsonObjectBody(Links.fraseGrava(), requireContext(), Gson().toJson(obj))
                        .setCallback { e, result ->
                            if (e != null) ShowToast.simpleToast(getStringLocal(R.string.erroConexao), requireContext())
                            else if (TrataJson.trataJsonInt(result["codigo"]) == 200) ShowToast.simpleToast(getStringLocal(R.string.sucesso), requireContext())
                            else ShowToast.simpleToast(getStringLocal(R.string.naoFoiPossivelAlterar), requireContext())
                            dialogs.cancelAd()
                        }
                else {
                    ShowToast.simpleToast(getStringLocal(R.string.naoFoiPossivelAlterar), requireContext())
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception){
            Log.e("alteraFrase", e.toString())
        }

    }

    /**
     * A non-null msg swaps the list for the empty-state panel with that text and an error icon.
     * null restores the list.
     */
    private fun mostraMsg(msg: String?){
        try {
            if (msg != null){
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
            } else {
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        } catch (e: Exception){
            Log.e("mostraMsg", e.toString())
        }
    }

    /**
     * The scroll listener reads constraindLoad's visibility to tell whether a page request is
     * already running, so this toggle gates further paging.
     */
    private fun mostraLoadMore(mostra: Boolean){
        try {
            if (mostra)
                binding.constraindLoad.visibility = View.VISIBLE
            else binding.constraindLoad.visibility = View.GONE
        } catch (e: Exception){
            Log.e("mostraLoadMore", e.toString())
        }
    }

    /**
     * getString needs an attached context, so this returns an empty string when the fragment has
     * no context at the moment a callback arrives.
     */
    private fun getStringLocal(id: Int): String {
        return if (context != null) getString(id)
        else ""
    }

    companion object {
        @JvmStatic
        fun handleResult(offset: Int, fragment: FragmentSugestoes, e: Exception?, result: JsonObject?){
            if (e != null) { // ocorreu um erro de conexão
                if (offset > 0){
                    // A failed extra page shows an alert with a back button that closes it.
                    fragment.dialogs.alertLayout(
                        R.layout.alert_titulo_texto,
                        fragment.getStringLocal(R.string.opss), fragment.getStringLocal(R.string.alertErroLoadMore),
                        fragment.binding.root)
                    fragment.dialogs.setNegative(fragment.getStringLocal(R.string.voltar)) { fragment.dialogs.cancelAd() }
                } else {
                    fragment.dialogs.cancelAd()
                    fragment.mostraMsg(fragment.getStringLocal(R.string.erroCarregaDados))
                }
            } else if (TrataJson.trataJsonInt(result!!["codigo"]) == 200){
                // max is overwritten with total on every successful page, not only the first.
                fragment.max = TrataJson.trataJsonInt(result["total"])
                val dados = TrataJson.trataJsonArray(result["dados"])
                val frases = ArrayList<FraseServidor>()
                for (item in dados){
                    val frase: FraseServidor = Gson().fromJson(item, FraseServidor::class.java)
                    // Each phrase's theme is resolved by tema_id from the local asset database,
                    // one lookup per item.
                    val temaAsset = TemaAssetDAO(fragment.requireContext()).buscaPorId(frase.getTema_id())
                    frase.setTema(temaAsset)
                    frases.add(frase)
                }
                if (offset == 0){
                    fragment.dialogs.cancelAd()
                    fragment.atualizaRecycler(frases)
                } else {
                    if (fragment.recyclerSugestoesPendentes != null){
                        if (fragment.recyclerSugestoesPendentes!!.itemCount > 0)
                            // The new page is appended at the adapter's current end, so existing
                            // rows keep their positions and any theme already chosen for them.
                            fragment.recyclerSugestoesPendentes!!.addRange(frases, fragment.recyclerSugestoesPendentes!!.itemCount)
                        else fragment.atualizaRecycler(frases)
                    } else fragment.atualizaRecycler(frases)
                    fragment.mostraLoadMore(false)
                }
            } else {
                // A non-200 on a later page only hides the bar, and the rows already shown remain.
                if (offset > 0) fragment.mostraLoadMore(false)
                else {
                    fragment.dialogs.cancelAd()
                    fragment.mostraMsg(fragment.getStringLocal(R.string.nenhumRegistroEncontrado))
                }
            }
        }
    }
}

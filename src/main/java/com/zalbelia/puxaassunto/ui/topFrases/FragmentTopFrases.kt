/*
 * Shows a list of top phrases in a fragment. When the view is created, `init` sets up the loading
 * dialog, starts the fetch and sets up the banner and interstitial ads. The fetch first refreshes
 * the token, then calls the top-phrases endpoint. Each OkHttp callback moves to the UI thread
 * through the companion dispatchers. `trataRetornoAPI` turns the returned ids into local phrases
 * and rebuilds the list. Item clicks reach `trataClick` by action code, and a selected phrase
 * opens `ActivityCopiar` for a result that `trataRetorno` writes back to the same row.
 */
package com.zalbelia.puxaassunto.ui.topFrases

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.ActivityCopiar
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.databinding.FragmentTopFrasesBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.ConnectionsHttpOk
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.recycler.RecyclerFrases
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FragmentTopFrases : Fragment() {
    private var recyclerFrases: RecyclerFrases? = null
    lateinit var dialogs: Dialogs
    private val auth = Auth
    private lateinit var ads: Ads
    private lateinit var binding: FragmentTopFrasesBinding
    /**
     * The same interstitial unit id is used to preload the ad in init and to decide on showing it
     * when a phrase is selected.
     */
    private val unitAdIntersit = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    /**
     * Each call builds a new adapter over the given list, shown in a one-column grid.
     */
    private fun atualizaRecycler(itens: ArrayList<Frase>) {
        try {
            binding.lista.recycler.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(requireContext(), 1)
            binding.lista.recycler.layoutManager = layoutManager
            recyclerFrases = RecyclerFrases(itens, "FRAGMENT_PESQUISA") { pos: Int, item: Frase, acao: Int ->
                trataClick(pos, item, acao)
            }
            binding.lista.recycler.adapter = recyclerFrases
            // A non-empty list hides the message panel. The icon id passed here has no effect,
            // because mostraMsg ignores it when the message is null. An empty list shows the
            // "nothing found" text instead.
            if (itens.size > 0)
                mostraMsg(null, R.drawable.ic_error)
            else
                mostraMsg(getString(R.string.nadaEncontrado), R.drawable.ic_error)

        } catch (ex: Exception) {
            Log.e("atualizaRecycler", ex.toString())
        }

    }

    private fun buscaTopFrases() {
        try {
            dialogs.alertLoad(binding.root)
            // The top-phrases request is sent only when the token refresh answers 200. Any other
            // result closes the loading dialog and shows the error in place of the list.
            ConnectionsHttpOk.refreshToken(requireContext()) { result: JsonObject?, responseCode: Int?, t: IOException? ->
                if (responseCode != null && responseCode == 200) {
                    // The returned URL is passed to getRequest with the context, and the call is
                    // queued off the main thread.
                    val httpUrl = ConnectionsHttpOk.httpUrl(Links.topFrases(), null)
                    ConnectionsHttpOk.callApi(ConnectionsHttpOk.getRequest(requireContext(), httpUrl))
                        .enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                activity?.runOnUiThread { dispatchFailure(this@FragmentTopFrases, e) }
                            }

                            override fun onResponse(call: Call, response: Response) {
                                // The body is read on the OkHttp callback thread, before switching
                                // threads, because reading it is blocking I/O. If the fragment has
                                // no activity at that point, the result is dropped.
                                val sbody = response.body?.string()
                                activity?.runOnUiThread { dispatchResponse(this@FragmentTopFrases, sbody, response) }
                            }
                        })
                } else activity?.runOnUiThread {
                    // An exception from the refresh is shown as text when present; otherwise the
                    // generic load-error string is used.
                    mostraMsg(t?.toString() ?: getString(R.string.erroCarregaDados), R.drawable.ic_error)
                    dialogs.cancelAd()
                }
            }


        } catch (ex: Exception) {
            // A synchronous failure while starting the request still closes the loading dialog.
            ShowToast.simpleToast(ex.toString(), requireContext())
            dialogs.cancelAd()
        }
    }

    private fun init() {
        try {
            // dialogs must be created before buscaTopFrases, because every result path of that
            // call ends in dialogs.cancelAd().
            dialogs = Dialogs(requireContext())
            buscaTopFrases()
            ads = Ads()
                .inicializa()
                .iniciaBanner(binding.lista.bannerView.bannerview, requireContext(), "YOUR_BANNER_AD_UNIT_ID")
            ads.loadAd(requireContext(), unitAdIntersit)
        } catch (ex: Exception) {
            ShowToast.simpleToast(ex.toString(), requireContext())
        }
    }

    /**
     * A non-null message shows the empty-state panel with that text and icon and hides the list. A
     * null message does the reverse and ignores id.
     */
    fun mostraMsg(msg: String?, id: Int) {
        try {
            if (msg != null) {
                binding.lista.constraintSemDado.visibility = View.VISIBLE
                binding.lista.constraintRecycler.visibility = View.GONE
                binding.lista.tvSemDado.text = msg
                binding.lista.imageSemDado.setImageResource(id)
            } else {
                binding.lista.constraintSemDado.visibility = View.GONE
                binding.lista.constraintRecycler.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            Log.e("mostraMsg", ex.toString())
        }
    }

    // acao: action code passed by the RecyclerFrases click callback
    private fun trataClick(pos: Int, item: Frase, acao: Int) {
        // Each action branch has its own try, so a failure there is only logged and the list stays
        // as it is.
        var frase: Frase
        when (acao) {
            // open the copy screen
            Constants.CLICK_SELECIONA_REGISTRO -> {
                try {
                    frase = item
                    frase.calculaExibePropaganda(getActivity(), ads, unitAdIntersit)
                    frase.salvaML(this.requireContext(), auth.mAuth.uid, Links.mlTextoClicado())
                    // The phrase is sent as JSON together with its list position, so the returned
                    // result can replace the same row.
                    activityResult.launch(
                        Intent(
                            requireActivity(),
                            ActivityCopiar::class.java
                        ).putExtra("frase", Gson().toJson(item)).putExtra("pos", pos)
                    )
                } catch (ex: Exception) {
                    Log.e("trataClick", ex.toString())
                }
            }
            // share
            Constants.CLICK_COMPARTILHA_REGISTRO -> {
                try {
                    frase = item
                    frase.compartilharFrase(this.requireContext(), true, auth)
                } catch (ex: Exception) {
                    Log.e("trataClick", ex.toString())
                }
            }
            // favorite
            Constants.CLICK_FAVORITA_REGISTRO -> {
                try {
                    frase = item
                    // The row is refreshed only when favoriting succeeds, so the list shows the
                    // new state.
                    if (!frase.favoritaFrase(this.requireContext(), auth))
                        ShowToast.simpleToast(getString(R.string.falhaFavoritarFrase), requireContext())
                    else
                        recyclerFrases?.atualizaRegistro(frase, pos)
                } catch (ex: Exception) {
                    Log.e("trataClick", ex.toString())
                }
            }
            // copy
            Constants.CLICK_COPIA_REGISTRO -> {
                try {
                    frase = item
                    if (frase.copiaFrase(this.requireContext(), true, auth))
                        ShowToast.simpleToast(getString(R.string.copiadoComSucesso), requireContext())
                    else
                        ShowToast.simpleToast(getString(R.string.falhaCopiar), requireContext())
                } catch (ex: Exception) {
                    Log.e("trataClick", ex.toString())
                }
            }
        }
    }

    /**
     * The returned Intent is used only when both extras are present.
     */
    private fun trataRetorno(data: Intent) {
        try {
            if (data.hasExtra("pos") && data.hasExtra("frase")) {
                val frase = Gson().fromJson(data.getStringExtra("frase"), Frase::class.java)
                // A missing position reads as -1 and is skipped, so no row is replaced.
                val pos: Int = data.getIntExtra("pos", -1)
                if (pos >= 0)
                    recyclerFrases?.atualizaRegistro(frase, pos)
            }
        } catch (ex: Exception) {
            Log.e("trataRetorno", ex.toString())
        }
    }

    /**
     * Expects a JSON object whose "dados" array holds objects carrying "tex_cod". Each code is
     * looked up in the local FraseAssetDAO, and codes with no match are left out. For example,
     * three codes with one unknown give a two-item list.
     */
    fun trataRetornoAPI(sbody: String?, code: Int) {
        if (!sbody.isNullOrEmpty()) {
            try {
                val jsonObject = Gson().fromJson(sbody, JsonObject::class.java)
                val dados = TrataJson.trataJsonArray(jsonObject["dados"])
                val retorno = ArrayList<Frase>()
                for (item in dados) {
                    val jdados = TrataJson.trataJsonObjetct(item)
                    FraseAssetDAO(requireContext()).buscaPorId(TrataJson.trataJsonInt(jdados["tex_cod"]))?.let {
                        retorno.add(
                            it
                        )
                    }
                }
                atualizaRecycler(retorno)
            } catch (ex: Exception) {
                ShowToast.simpleToast(ex.toString(), requireContext())
            }
        } else {
            // A null or empty body shows a toast instead of changing the list.
            ShowToast.simpleToast(resources.getString(R.string.pesquisar), requireContext())
        }
        // The loading dialog closes on every path here, including a parse failure.
        dialogs.cancelAd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated before init because init and the later network callbacks read
        // views through it.
        binding = FragmentTopFrasesBinding.inflate(layoutInflater)
        init()
        return binding.root
    }

    /**
     * The launcher is registered as a property initializer, so registration happens when the
     * fragment is constructed. Only RESULT_OK is handled, and any other result code is ignored.
     */
    private val activityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data == null) {
                    val msgResult = getString(R.string.falhaReceberDados)
                    ShowToast.simpleToast(msgResult, requireContext())
                } else
                    trataRetorno(data)
            }
        }

    /**
     * The dispatchers receive the fragment explicitly and are only called inside runOnUiThread, so
     * they touch views on the main thread.
     */
    companion object {

        private fun dispatchFailure(frames: FragmentTopFrases, e: IOException) {
            // A network failure replaces the list with the exception text and closes the loading
            // dialog.
            frames.mostraMsg(e.toString(), R.drawable.ic_error)
            frames.dialogs.cancelAd()
        }

        private fun dispatchResponse(frames: FragmentTopFrases, sbody: String?, response: Response) {
            frames.trataRetornoAPI(sbody, response.code)
        }
    }


}

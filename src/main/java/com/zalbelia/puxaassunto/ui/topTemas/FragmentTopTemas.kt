/*
 * Shows a two-column grid of top themes: a remote endpoint supplies the ids, and the theme records
 * come from local asset data. onCreateView inflates the binding and calls init, which creates
 * Dialogs, starts the request and sets up the banner and interstitial ads. buscaTopFrases
 * refreshes the token and then enqueues the GET with BuscaTopFrasesCallback, which calls back into
 * trataRetornoAPI or mostraMsg on the UI thread. mostraMsg switches between the grid and a message
 * panel. A click on a theme may show an interstitial, records the click and opens
 * ActivityConversas.
 */
package com.zalbelia.puxaassunto.ui.topTemas

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.ActivityConversas
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.FragmentTopFrasesBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.ConnectionsHttpOk
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.recycler.RecyclerTemas
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import java.io.IOException

class FragmentTopTemas : Fragment() {
    private var recyclerTemas: RecyclerTemas? = null
    internal lateinit var dialogs: Dialogs
    private lateinit var binding: FragmentTopFrasesBinding
    private val auth = Auth
    private lateinit var ads: Ads
    private val unitAdIntersit = "INTERSTITIAL_AD_UNIT_ID"

    private fun atualizaRecycler(itens: ArrayList<Tema>?) {
        try {
            binding.lista.recycler.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(requireContext(), 2)
            binding.lista.recycler.layoutManager = layoutManager
            recyclerTemas = RecyclerTemas(itens, false) { pos: Int, item: Tema, acao: Int -> trataClick(pos, item, acao) }
            binding.lista.recycler.adapter = recyclerTemas
            // A null list counts as zero items. Three items hide the message panel and show the
            // grid; zero items show nadaEncontrado instead.
            if (itens?.size ?: 0 > 0) {
                mostraMsg(null, R.drawable.ic_error)
            } else
                mostraMsg(getString(R.string.nadaEncontrado), R.drawable.ic_error)

        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun buscaTopFrases() {
        try {
            dialogs.alertLoad(binding.root)
            // The themes request is sent only when the refresh reports code 200. Otherwise the
            // refresh's exception text, or a generic load error, is shown on the UI thread, and
            // cancelAd is called to pair with the alertLoad above.
            ConnectionsHttpOk.refreshToken(requireContext()) { _: JsonObject?, code: Int?, t: IOException? ->
                if (code == 200) {
                    val url = ConnectionsHttpOk.httpUrl(Links.topTemas(), null)
                    ConnectionsHttpOk.callApi(
                        ConnectionsHttpOk.getRequest(requireContext(), url)
                    ).enqueue(BuscaTopFrasesCallback(this))
                } else activity?.runOnUiThread {
                    mostraMsg(t?.toString() ?: getString(R.string.erroCarregaDados), R.drawable.ic_error)
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception) {
            ShowToast.simpleToast(e.toString(), requireContext())
            dialogs.cancelAd()
        }
    }

    private fun init() {
        try {
            // Dialogs must exist before buscaTopFrases runs, because that method calls alertLoad
            // on it straight away.
            dialogs = Dialogs(requireContext())
            buscaTopFrases()
            ads = Ads().inicializa().iniciaBanner(binding.lista.bannerView.bannerview, requireContext(), "BANNER_AD_UNIT_ID")
            ads.loadAd(requireContext(), unitAdIntersit)
        } catch (e: Exception) {
            ShowToast.simpleToast(e.toString(), requireContext())
        }
    }

    /**
     * A null msg hides the message panel and shows the grid. Any non-null text, even an empty one,
     * hides the grid and shows that text with the icon id.
     */
    internal fun mostraMsg(msg: String?, id: Int) {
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
        } catch (e: Exception) {
            Log.e("mostraMsg", e.toString())
        }
    }

    private fun trataClick(i: Int, item: Tema, acao: Int) {
        try {
            when (acao) {
                // Only CLICK_SELECIONA_REGISTRO opens a theme. Any other action code is ignored.
                Constants.CLICK_SELECIONA_REGISTRO -> {
                    // The ad check and the click record run before the conversation screen starts.
                    // That screen receives the Tema serialized as JSON, plus its grid position.
                    item.calculaExibePropaganda(activity, ads, unitAdIntersit)
                    item.salvaML(requireContext(), auth.mAuth.uid, Links.mlTemaClicado())
                    startActivity(
                        Intent(requireActivity(), ActivityConversas::class.java)
                            .putExtra("tema", Gson().toJson(item))
                            .putExtra("pos", i)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("trataClick", e.toString())
        }
    }

    internal fun trataRetornoAPI(sbody: String?, code: Int) {
        // A null or empty body ends in nadaEncontrado. A body that fails to parse shows the
        // exception text instead.
        if (sbody != null && sbody.isNotEmpty()) {
            try {
                val json = Gson().fromJson(sbody, JsonObject::class.java)
                // Non-200 responses are still parsed as JSON, and their msg field is shown.
                if (code == 200) {
                    val array = TrataJson.trataJsonArray(json["dados"])
                    val list = ArrayList<Tema>()
                    array.forEach {
                        val objeto = TrataJson.trataJsonObjetct(it)
                        // The response carries only tem_cod ids. Each id is looked up in the local
                        // asset DAO, and any id it does not find is skipped, so 5 ids with 2
                        // unknown give a 3-item grid.
                        val temModel = TemaAssetDAO(requireContext()).buscaPorId(TrataJson.trataJsonInt(objeto["tem_cod"]))
                        if (temModel != null)
                            list.add(temModel)
                    }
                    atualizaRecycler(list)
                } else
                    mostraMsg(TrataJson.trataJsonString(json["msg"]), R.drawable.ic_error)
            } catch (e: Exception) {
                mostraMsg(e.toString(), R.drawable.ic_error)
            }
        } else
            mostraMsg(getString(R.string.nadaEncontrado), R.drawable.ic_error)
        // This runs after every branch above, so each finished response pairs with the alertLoad
        // from buscaTopFrases.
        dialogs.cancelAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding is assigned before init, because init and every later callback read its views.
        binding = FragmentTopFrasesBinding.inflate(layoutInflater)
        init()
        return binding.root
    }
}

/*
 * Shows a search screen that lists phrases matching a query typed into the toolbar SearchView,
 * loading them page by page from FraseAssetDAO as the user scrolls. Submitting a query stores it
 * in pesquisa and calls buscaFrasesAsync(0). That call loads a page, plus the total count when the
 * offset is 0, on an IO coroutine, then on the main thread stores the total in max and hands the
 * page to exibeFrases, which rebuilds or extends the adapter. The scroll listener keeps calling
 * buscaFrasesAsync with the current item count until it reaches max. Selecting a row opens
 * ActivityCopiar, and the edited phrase it returns replaces that row through trataRetorno.
 */
package com.zalbelia.puxaassunto.ui.pesquisa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.zalbelia.puxaassunto.ActivityCopiar
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.databinding.FragmentPesquisaBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.recycler.RecyclerFrases
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as the menu provider registered in init, so the search menu exists only while the view
 * is at least RESUMED.
 */
@DelicateCoroutinesApi
class FragmentPesquisa : Fragment(), MenuProvider {

    /**
     * Set in onCreateView and cleared in onDestroyView; read it through binding.
     */
    private var _binding: FragmentPesquisaBinding? = null
    /**
     * Rebuilt by atualizaRecycler for each fresh result set; stays null until the first non-empty
     * page arrives.
     */
    var recyclerFrases: RecyclerFrases? = null
    /**
     * Created in init before any load; isLoading is what stops the scroll listener from starting
     * overlapping fetches.
     */
    lateinit var dialogs: Dialogs
    private val auth = Auth
    /**
     * Total number of matches for the current query, recomputed only on offset 0 loads; while it
     * is 0 the scroll listener never loads.
     */
    private var max = 0
    /**
     * Null until the first submitted query; passed unchanged to both DAO queries.
     */
    private var pesquisa: String? = null
    private lateinit var ads: Ads

    private lateinit var activityResult: ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult must run before the fragment is created, and running it in the
     * constructor meets that rule.
     */
    init {
        activityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result: ActivityResult ->
            handleActivityResult(this, result)
        }
    }

    companion object {
        @JvmStatic
        internal fun handleActivityResult(
            pesquisa: FragmentPesquisa,
            result: ActivityResult
        ) {
            FragmentPesquisa.processResult(pesquisa, result)
        }

        private fun processResult(pesquisa: FragmentPesquisa, result: ActivityResult) {
            // Any non-OK result, such as the user backing out, is ignored; an OK result with no
            // data shows a failure toast.
            if(result.resultCode == Activity.RESULT_OK) {
                if (result.data == null) {
                    ShowToast.simpleToast(
                        pesquisa.getString(R.string.falhaReceberDados),
                        pesquisa.requireContext()
                    )
                } else {
                    result.data?.let { pesquisa.trataRetorno(it) }
                }
            }
        }
    }

    private fun atualizaRecycler(lista: ArrayList<Frase>?) {
        try {
            // Installs a one-column grid and a new adapter each time, so callers use this for a
            // fresh result set rather than for appending.
            binding.content.recycler.setHasFixedSize(true)
            val manager = GridLayoutManager(requireContext(), 1)
            binding.content.recycler.layoutManager = manager
            recyclerFrases = RecyclerFrases(lista, "FRAGMENT_PESQUISA") {
                    index, frases, acao -> trataClick(index, frases, acao)
            }

            binding.content.recycler.adapter = recyclerFrases
            // Clearing first keeps repeated searches from stacking listeners that would each start
            // their own load.
            binding.content.recycler.clearOnScrollListeners()
            binding.content.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val lastItem = manager.findLastVisibleItemPosition()
                        val totalItem = recyclerFrases!!.itemCount
                        // With 20 rows loaded and max 57, a load from offset 20 starts once
                        // position 15 is visible (15 + 5 >= 20); loading stops when the count
                        // reaches 57.
                        if (lastItem + 5 >= totalItem && totalItem < max) {
                            if (!dialogs.isLoading) {
                                buscaFrasesAsync(totalItem)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("atualizaRecycler", e.toString())
                    }
                }
            })

            // A non-empty list hides the message panel and shows the recycler; an empty or null
            // list shows the nothing-found message.
            if (lista != null && lista.size > 0)
                mostraMsg(null, R.drawable.ic_error)
            else
                mostraMsg(getString(R.string.nadaEncontrado), R.drawable.ic_error)
        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun buscaFrasesAsync(offset: Int) {
        try {
            dialogs.alertLoad(binding.constraintTudo)
            // Cancels any fetch still running in lifecycleScope, so a slow page from an earlier
            // query cannot overwrite newer results.
            lifecycleScope.coroutineContext.cancelChildren()
            lifecycleScope.launch(Dispatchers.IO) {
                // Each async is awaited at once, so the page and then the total load one after the
                // other on the IO dispatcher.
                val lista = async {
                    buscafrases(offset)
                }.await()
                // For offsets above 0 this just returns the current max.
                val total = async {
                    buscaTotalfrases(offset, max)
                }.await()

                // max, the adapter and the views are touched only here on the main thread;
                // cancelAd closes the loading overlay opened by alertLoad.
                withContext(Dispatchers.Main) {
                    max = total
                    exibeFrases(lista, offset)
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception) {
            Log.e("buscaFrasesAsync", e.toString())
        }
    }

    private fun buscaTotalfrases(offset: Int, current: Int): Int {
        var total = current
        // Only the first page of a query counts the matches; if the DAO throws, the old total is
        // kept.
        if (offset == 0) {
            try {
                total = FraseAssetDAO(requireContext()).buscaTodasTotal(pesquisa, null)
            } catch (e: Exception) {
                Log.e("buscaTotalfrases", e.toString())
            }
        }
        return total
    }

    private fun buscafrases(offset: Int): ArrayList<Frase>? {
        var lista: ArrayList<Frase>? = null
        try {
            // The sort order comes from shared preferences under TAG_ORDEM; if the DAO throws,
            // null is returned and exibeFrases treats it as an empty page.
            val type = Shareds(requireContext()).getInt(getString(R.string.TAG_ORDEM))
            lista = FraseAssetDAO(requireContext()).buscaTodas(pesquisa, null, offset, type)
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
        return lista
    }

    private fun calculaExibePropaganda() {
        try {
            with (Shareds(requireContext())) {
                var total = getInt(getString(R.string.TAG_PROPAG_CONVERSAS))
                // The counter climbs by one per selection and shows an ad when it is a positive
                // multiple of the constant, then resets. If the constant were 3, the stored values
                // run 0, 1, 2, 3, and the fourth selection shows the ad and stores 0.
                if (total % Constants.QUANTIDADE_CLICKS_PROPAGANDA == 0 && total > 0) {
                    ads.showAD("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", requireActivity())
                    total = 0
                } else {
                    total += 1
                }
                putInt(getString(R.string.TAG_PROPAG_CONVERSAS), total)
            }
        } catch (e: Exception) {
            Log.e("calculaExibePropaganda", e.toString())
        }
    }

    private fun exibeFrases(lista: ArrayList<Frase>?, offset: Int) {
        try {
            if (lista != null && lista.size != 0) {
                // Offset 0, no adapter, or an empty adapter means a fresh list; otherwise the page
                // is appended after the current last row.
                if (offset == 0 || recyclerFrases == null || (recyclerFrases != null && recyclerFrases!!.itemCount <= 0)) {
                    atualizaRecycler(lista)
                } else {
                    recyclerFrases!!.addRange(lista, recyclerFrases!!.itemCount)
                }
            } else {
                // An empty first page shows the no-records message; an empty later page leaves the
                // loaded rows as they are.
                if (offset == 0)
                    mostraMsg(getString(R.string.nenhumRegistroEncontrado), R.drawable.ic_error)
            }
        }catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
    }

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Must run after the binding is inflated, because the banner view comes from it; dialogs must
     * exist before any search can call alertLoad.
     */
    private fun init() {
        try {
            dialogs = Dialogs(requireContext())
            auth.init()
            MobileAds.initialize(requireContext())
            ads = Ads().inicializa().iniciaBanner(binding.content.bannerView.bannerview, requireContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID")
            ads.loadAd (requireContext(),"ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID")
            
            // Shows the use-the-search prompt with an arrow icon until the first query.
            mostraMsg(getString(R.string.utilizeABusca), R.drawable.ic_seta_inclinada)

            val menuHost : MenuHost = requireActivity()
            // Tying the provider to viewLifecycleOwner removes the menu when the view is
            // destroyed.
            menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        } catch (E: Exception) {
            Log.e("init", E.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPesquisaBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    /**
     * A null msg shows the recycler and ignores id; a non-null msg shows the message panel with
     * that text and drawable.
     */
    private fun mostraMsg(msg: String?, id: Int) {
        try {
            if (msg != null) {
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(id)
            } else {
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.e("mostraMsg", e.toString())
        }
    }

    private fun pesquisaFrase(menu: Menu) {
        try {
            val item = menu.findItem(R.id.item_search)
            val searchView = item.actionView as SearchView
            // Lets the expanded SearchView use the full toolbar width.
            searchView.maxWidth = Integer.MAX_VALUE
            searchView.queryHint = resources.getString(R.string.pesquisar)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    if (query.trim().isNotEmpty()) {
                        // Ignores control characters as well as spaces
                        val pesquisa = query.trim { it <= ' ' }
                        // A query of only whitespace or control characters is dropped; a kept
                        // query is stored with a standard trim, and offset 0 starts a fresh list
                        // and recount.
                        if(pesquisa.isNotEmpty()) {
                            this@FragmentPesquisa.pesquisa = query.trim()
                            buscaFrasesAsync(0)
                        }
                    }
                    // Returning false lets the SearchView carry out its own default submit
                    // handling.
                    return false
                }

                override fun onQueryTextChange(newValue: String): Boolean {
                    return false
                }
            })
        } catch (e: Exception) {
            Log.e("pesquisaProduto", e.toString())
        }
    }

    /**
     * pos is the row's adapter position, used to redraw that row after a change.
     */
    private fun trataClick(pos: Int, frase: Frase, acao: Int) {
        try {
            when (acao) {
                Constants.CLICK_COPIA_REGISTRO -> {
                    try {
                        if (frase.copiaFrase(requireContext(), true, auth)) {
                            ShowToast.simpleToast(getString(R.string.copiadoComSucesso), requireContext())
                        } else {
                            ShowToast.simpleToast(getString(R.string.falhaCopiar), requireContext())
                        }
                    } catch (e: Exception) {
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_FAVORITA_REGISTRO -> {
                    try {
                        if (!frase.favoritaFrase(requireContext(), auth)) {
                            ShowToast.simpleToast(getString(R.string.falhaFavoritarFrase), requireContext())
                        } else {
                            // A successful favorite redraws the row with the updated phrase.
                            recyclerFrases?.atualizaRegistro(frase, pos)
                        }
                    } catch (e: Exception) {
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_COMPARTILHA_REGISTRO -> {
                    try {
                        frase.compartilharFrase(requireContext(), true, auth)
                    } catch (e: Exception) {
                        Log.e("trataClick", e.toString())
                    }
                }
                Constants.CLICK_SELECIONA_REGISTRO -> {
                    try {
                        // The click is logged through salvaML with the current user id, then the
                        // phrase is sent as JSON together with its position so the result can find
                        // its row.
                        frase.salvaML(requireContext(), auth.mAuth.uid, Links.mlTextoClicado())
                        activityResult.launch(Intent(requireActivity(), ActivityCopiar::class.java)
                            .putExtra("frase", Gson().toJson(frase))
                            .putExtra("pos", pos))
                        // The ad counter advances only on selections, not on copy, favorite or
                        // share actions.
                        calculaExibePropaganda()
                    } catch (e: Exception) {
                        Log.e("trataClick", e.toString())
                    }
                }
            }
        }catch (e: Exception){
            Log.e("trataClick", e.toString())
        }
    }

    private fun trataRetorno(it: Intent) {
        try {
            // Both extras are required; a missing position reads as -1 and is ignored.
            if (it.hasExtra("pos") && it.hasExtra("frase")) {
                val frase = Gson().fromJson(it.getStringExtra("frase"), Frase::class.java)
                val pos = it.getIntExtra("pos", -1)
                if (pos >= 0) {
                    recyclerFrases?.atualizaRegistro(frase, pos)
                }
            }
        } catch (e: Exception) {
            Log.e("trataRetorno", e.toString())
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_pesquisa, menu)
        pesquisaFrase(menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws, so nothing may touch the views once the view is
        // destroyed.
        _binding = null
    }

    override fun onMenuClosed(menu: Menu) {}

    /**
     * Returns true for every item, so all menu selections count as handled here.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = true

    override fun onPrepareMenu(menu: Menu) {}
}

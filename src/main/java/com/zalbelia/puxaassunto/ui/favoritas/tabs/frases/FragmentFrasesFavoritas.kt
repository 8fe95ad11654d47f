/*
 * Shows the user's saved favorite phrases of one type in a paged, single-column list read from
 * FavoritasDAO, with banner and interstitial ads. After the view is created, init reads the type,
 * sets up auth, ads and the loading dialog, then loads offset 0. buscaFrasesAsync fetches a page
 * and the total off the main thread, then on the main thread stores the total in max and hands the
 * page to exibeFrases, which shows a message, appends to the adapter or builds a new one.
 * Scrolling near the end asks for the next page. Item clicks go to trataClick, and a phrase opened
 * in ActivityCopiar comes back through activityResult to refresh its row.
 */
package com.zalbelia.puxaassunto.ui.favoritas.tabs.frases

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
import com.zalbelia.puxaassunto.ActivityCopiar
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.databinding.FragmentFrasesFavoritasBinding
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Marks the class with the delicate-coroutines opt-in because buscaFrasesAsync launches on
 * GlobalScope; code using this class inherits that opt-in requirement.
 */
@DelicateCoroutinesApi
class FragmentFrasesFavoritas : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentFrasesFavoritasBinding? = null
    private lateinit var ads: Ads
    lateinit var dialogs: Dialogs

    /**
     * Throws if read outside that window; the callers' try blocks catch and log it.
     */
    private val binding get() = _binding!!
    /**
     * Read from the arguments in init and passed to every DAO query, so it must be set before the
     * first load.
     */
    private var tipo = 0
    /**
     * Total favorites reported by the first-page load. It starts at 0, so the scroll listener
     * cannot page until that load finishes.
     */
    var max = 0

    var recyclerFrases: RecyclerFrases? = null

    private val auth = Auth

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. Only RESULT_OK is handled; an OK result without data shows a toast, and
     * other codes are ignored.
     */
    private val activityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when {
                it.resultCode == Activity.RESULT_OK -> {
                    it.data?.let {
                        trataRetorno(it)
                    } ?: ShowToast.simpleToast(
                        getString(R.string.falhaReceberDados),
                        requireContext()
                    )
                }
            }
        }

    /**
     * Replaces the adapter with one holding itens and attaches a new paging scroll listener.
     */
    private fun atualizaRecycler(itens: ArrayList<Frase>?) {
        try {
            binding.content.recycler.setHasFixedSize(true)
            val manager = GridLayoutManager(requireContext(), 1)
            binding.content.recycler.layoutManager = manager
            recyclerFrases = RecyclerFrases(itens, "FRAGMENT_FAVORITAS") { pos, obj, acao ->
                trataClick(pos, obj, acao)
            }
            binding.content.recycler.adapter = recyclerFrases
            binding.content.recycler.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        // Example: last visible position 15, 20 items loaded, max 50. Since 15+5
                        // >= 20 and 20 < 50, the next page is requested from offset 20.
                        if ((manager.findLastVisibleItemPosition() + 5 >= recyclerFrases!!.itemCount
                                    && recyclerFrases!!.itemCount < max)
                        ) {
                            // The loading flag stops repeated scroll events from starting
                            // overlapping fetches.
                            if (!dialogs.isLoading)
                                buscaFrasesAsync(recyclerFrases!!.itemCount)

                        }
                    } catch (e: Exception) {
                        Log.e("atualizaRecycler", e.toString())
                    }
                }
            })
            // A null or empty list shows the "nothing found" panel instead of the list.
            when {
                itens != null && itens.size > 0 -> mostraMsg(null)
                else -> mostraMsg(getString(R.string.nadaEncontrado))
            }
        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    /**
     * c is the offset, meaning the number of items already shown; 0 means a first load.
     */
    fun buscaFrasesAsync(c: Int) {
        try {
            dialogs.alertLoad(binding.frameTudo)
            GlobalScope.coroutineContext.cancelChildren()
            GlobalScope.launch(Dispatchers.IO) {
                // Each async is awaited at once, so the page is read before the total rather than
                // in parallel.
                val lista = async { buscafrases(c) }.await()
                val total = async { buscaTotalfrases(c, max) }.await()

                // Switches to the main thread because max, the adapter and the views are updated
                // here.
                withContext(Dispatchers.Main) {
                    max = total
                    exibeFrases(lista, c)
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception) {
            Log.e("buscaFrasesAsync", e.toString())
        }
    }

    /**
     * Only the first page (c == 0) queries the DAO for a count. Later pages reuse the max passed
     * in, and an exception also falls back to it.
     */
    fun buscaTotalfrases(c: Int, max: Int): Int {
        return try {
            when (c) {
                0 -> FavoritasDAO(requireContext()).buscaFavoritasTotal(
                    tipo,
                    null
                )
                else -> max
            }
        } catch (e: Exception) {
            Log.e("buscaTotalfrases", e.toString())
            max
        }
    }

    /**
     * Reads the page at offset c for this tipo. Errors return null, which exibeFrases treats as an
     * empty page.
     */
    fun buscafrases(c: Int): ArrayList<Frase>? {
        return try {
            FavoritasDAO(requireContext()).buscaFavoritas(
                tipo,
                null,
                c
            )
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
            null
        }
    }

    /**
     * Counts item selections in shared preferences. With Constants.QUANTIDADE_CLICKS_PROPAGANDA =
     * N and a stored 0, clicks move the count 0→1…N. The click that finds N shows the interstitial
     * and resets the count to 0, so the ad appears on every (N+1)th selection.
     */
    private fun calculaExibePropaganda() {
        try {
            var qtd = Shareds(requireContext()).getInt(getString(R.string.TAG_PROPAG_CONVERSAS))
            when {
                qtd % Constants.QUANTIDADE_CLICKS_PROPAGANDA == 0 && qtd > 0 -> {
                    ads.showAD("YOUR_INTERSTITIAL_AD_UNIT_ID", requireActivity())
                    qtd = 0
                }
                else -> qtd++
            }
            Shareds(requireContext()).putInt(
                getString(R.string.TAG_PROPAG_CONVERSAS),
                qtd
            )
        } catch (e: Exception) {
            Log.e("calculaExibePropaganda", e.toString())
        }
    }

    /**
     * An empty page shows a message only on a first load; an empty later page just ends paging. A
     * later page is appended at the current end only when the adapter already has items; every
     * other case rebuilds the list.
     */
    fun exibeFrases(lista: ArrayList<Frase>?, c: Int) {
        try {
            when {
                lista == null || lista.size == 0 -> {
                    if (c == 0) mostraMsg(getString(R.string.nenhumRegistroEncontrado))
                }
                c != 0 && recyclerFrases != null && recyclerFrases!!.itemCount > 0 ->
                    recyclerFrases!!.addRange(
                        lista,
                        recyclerFrases!!.itemCount
                    )
                else -> atualizaRecycler(lista)
            }
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
    }

    /**
     * dialogs must exist before buscaFrasesAsync calls alertLoad. tipo must be read before that
     * fetch, and the Mobile Ads SDK is initialized before the banner and interstitial are set up.
     */
    private fun init() {
        try {
            dialogs = Dialogs(requireContext())

            arguments?.let {
                tipo = it.getInt("tipo")
            }

            auth.init()

            MobileAds.initialize(requireContext())
            ads = Ads().inicializa().iniciaBanner(
                binding.content.bannerView.bannerview,
                requireContext(),
                "YOUR_BANNER_AD_UNIT_ID"
            )

            ads.loadAd(requireContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID")

            buscaFrasesAsync(0)
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    /**
     * null shows the list panel; any text hides the list and shows that text with an error icon.
     */
    private fun mostraMsg(msg: String?) {
        try {
            when (msg) {
                null -> {
                    binding.content.constraintSemDado.visibility = View.GONE
                    binding.content.constraintRecycler.visibility = View.VISIBLE
                }
                else -> {
                    binding.content.constraintSemDado.visibility = View.VISIBLE
                    binding.content.constraintRecycler.visibility = View.GONE
                    binding.content.tvSemDado.text = msg
                    binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
                }
            }
        } catch (e: Exception) {
            Log.e("mostraMsg", e.toString())
        }
    }

    // Action codes sent by the recycler's item click callback
    private fun trataClick(pos: Int, tRecycler: Frase, acao: Int) {
        // pos is the adapter position of tRecycler; each branch catches its own failures so one
        // action cannot crash the fragment.
        when (acao) {
            Constants.CLICK_FAVORITA_REGISTRO -> {
                try {
                    // On success, the row at pos is redrawn with the phrase's updated state; on
                    // failure, only a toast is shown.
                    if (!tRecycler.favoritaFrase(requireContext(), auth)) {
                        ShowToast.simpleToast(
                            getString(R.string.falhaFavoritarFrase),
                            requireContext()
                        )
                    } else {
                        recyclerFrases?.atualizaRegistro(tRecycler, pos)
                    }
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }

            Constants.CLICK_COMPARTILHA_REGISTRO -> {
                try {
                    // The result of sharing is not checked.
                    tRecycler.compartilharFrase(requireContext(), true, auth)

                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }

            Constants.CLICK_COPIA_REGISTRO -> {
                try {
                    // Either outcome ends in a toast telling the user whether the copy worked.
                    val sucesso = tRecycler.copiaFrase(requireContext(), true, auth)
                    val msg = if (sucesso) {
                        getString(R.string.copiadoComSucesso)
                    } else {
                        getString(R.string.falhaCopiar)
                    }

                    ShowToast.simpleToast(msg, requireContext())
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }

            // Records the selection through salvaML with the user's uid. It then opens
            // ActivityCopiar with the phrase as JSON plus its position, so the returned result can
            // find the row, and finally counts the click toward the interstitial.
            Constants.CLICK_SELECIONA_REGISTRO -> {
                try {
                    tRecycler.salvaML(
                        requireContext(),
                        auth.mAuth.uid,
                        Links.mlTextoClicado()
                    )
                    activityResult.launch(
                        Intent(requireActivity(), ActivityCopiar::class.java)
                            .putExtra("frase", Gson().toJson(tRecycler))
                            .putExtra("pos", pos)
                    )

                    calculaExibePropaganda()
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }
        }
    }

    /**
     * Both extras are required. A missing or negative pos (default -1) leaves the list unchanged,
     * and malformed JSON is caught and logged.
     */
    private fun trataRetorno(it: Intent) {
        try {
            val frase: Frase
            val pos: Int

            when {
                it.hasExtra("pos") && it.hasExtra("frase") -> {
                    frase = Gson().fromJson(
                        it.getStringExtra("frase"),
                        Frase::class.java
                    )

                    pos = it.getIntExtra("pos", -1)
                    when {
                        pos >= 0 -> recyclerFrases?.atualizaRegistro(frase, pos)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("trataRetorno", e.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFrasesFavoritasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so the binding init uses is already set.
        init()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Stores tipo in the arguments Bundle, which the framework restores when it recreates the
         * fragment, rather than passing it through a constructor.
         */
        fun newInstance(tipo: Int): FragmentFrasesFavoritas {
            return FragmentFrasesFavoritas().apply {
                arguments = Bundle().apply {
                    putInt("tipo", tipo)
                }
            }
        }
    }
}

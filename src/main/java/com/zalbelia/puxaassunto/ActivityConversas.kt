/*
 * Shows a paged, searchable list of phrases for one theme, read from asset DAOs on a background
 * coroutine and shown through a RecyclerFrases adapter. onCreate calls init, which reads the theme
 * and notification flag from the launching intent, sets up the toolbar and ads, loads the first
 * page at offset 0 and installs the back handler. Every load goes through buscaFrasesAsync, which
 * fetches one page and, at offset 0, the total count kept in max; the scroll listener compares the
 * adapter's item count with max to ask for the next page. The sort code stored under TAG_ORDEM and
 * the search text in pesquisa feed every query, so changing either restarts loading from offset 0.
 * Rows edited on other screens are patched in place by trataRetorno.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.ActivityConversasBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.Tema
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

@DelicateCoroutinesApi
class ActivityConversas : AppCompatActivity() {
    lateinit var binding: ActivityConversasBinding
    private lateinit var ads: Ads
    /**
     * True only when the launching intent carries the "notification" extra; it makes back open
     * ActivityInicio instead of just closing this screen.
     */
    private var notificacao = false
    internal lateinit var dialogs: Dialogs
    internal var recyclerFrases: RecyclerFrases? = null
    /**
     * Total number of matching phrases from the last offset-0 query; paging stops once the adapter
     * holds this many rows.
     */
    internal var max = 0
    /**
     * Current search text; null means no text filter is applied.
     */
    private var pesquisa: String? = null
    /**
     * Theme whose phrases are listed; its id filters every query and its titulo becomes the title.
     * It stays null if the intent lacks it or parsing fails.
     */
    private var tema: Tema? = null
    private val auth = Auth

    companion object {
        @JvmStatic
        fun onActivityResultReceived(conversas: ActivityConversas, result: ActivityResult) {
            // Only RESULT_OK is handled: a cancelled result is ignored silently, while an OK
            // result without data shows the failure toast.
            if (result.resultCode == RESULT_OK) {
                result.data?.also { data -> conversas.trataRetorno(data) }
                    ?: ShowToast.simpleToast(conversas.getString(R.string.falhaReceberDados), conversas)
            }
        }

        @JvmStatic
        fun onCancelAdClick(conversas: ActivityConversas, view: View?) {
            conversas.dialogs.cancelAd()
        }

        @JvmStatic
        fun onSaveFilterClick(conversas: ActivityConversas, view: View?) {
            try {
                val group = conversas.dialogs.ad?.findViewById<RadioGroup>(R.id.radio_group_alert)
                group?.let {
                    // Maps the checked button to the stored order code: radio_az gives 1, radio_za
                    // gives 2, and radio_recente or no selection gives 0. These are the same codes
                    // alertOrdenacao reads back.
                    val tipo: Int = when (group.checkedRadioButtonId) {
                        R.id.radio_az -> 1
                        R.id.radio_za -> 2
                        else -> 0
                    }

                    Shareds(conversas).putInt(conversas.getString(R.string.TAG_ORDEM), tipo)
                    conversas.dialogs.cancelAd()
                    // Dropping the adapter and reloading from offset 0 rebuilds the list in the
                    // new order and refreshes max.
                    conversas.recyclerFrases = null
                    conversas.buscaFrasesAsync(0)
                }
            } catch (e: Exception) {
                Log.e("salvaFiltro", e.toString())
                ShowToast.simpleToast(conversas.getString(R.string.falhaSalvarDados), conversas)
            }
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. One launcher serves both the favourites and copy screens, so their
     * results reach the same callback.
     */
    private val activityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        , ActivityCallbackDispatcher(this, 0) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater

        inflater.inflate(R.menu.menu_pesquisa, menu)
        // Both menus go into the same Menu, and pesquisaFrase then looks up item_search in it.
        inflater.inflate(R.menu.activity_conversas_menu, menu)

        pesquisaFrase(menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> backPress()
            // The theme travels as JSON, and this screen is launched through activityResult rather
            // than startActivity, unlike action_add.
            R.id.action_favoritas -> activityResult.launch(
                Intent(this, ActivityFavoritasTema::class.java)
                    .putExtra("tema", Gson().toJson(tema))
            )
            R.id.action_add -> startActivity(Intent(this, ActivityEnviaSugestao::class.java))
            R.id.action_filter -> alertOrdenacao()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The acao codes come from RecyclerFrases; CLICK_SELECIONA_REGISTRO opens ActivityCopiar.
     * Each branch catches its own exceptions, so a failing action never reaches the adapter.
     */
    private fun trataClick(pos: Int, frase: Frase, acao: Int) {
        when (acao) {
            Constants.CLICK_FAVORITA_REGISTRO -> {
                try {
                    // favoritaFrase reports failure by returning false; only on success is the row
                    // at pos redrawn with the changed frase.
                    if (!frase.favoritaFrase(this, auth)) {
                        ShowToast.simpleToast(getString(R.string.falhaFavoritarFrase), this)
                    } else recyclerFrases?.atualizaRegistro(frase, pos)
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }
            Constants.CLICK_COMPARTILHA_REGISTRO -> {
                try {
                    frase.compartilharFrase(this, true, auth)
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }
            Constants.CLICK_COPIA_REGISTRO -> {
                try {
                    if (frase.copiaFrase(this, true, auth)) ShowToast.simpleToast(
                        getString(
                            R.string.copiadoComSucesso
                        ), this
                    )
                    else ShowToast.simpleToast(getString(R.string.falhaCopiar), this)
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }
            Constants.CLICK_SELECIONA_REGISTRO -> {
                try {
                    // Records the click through salvaML, then passes the phrase as JSON with its
                    // pos, the same two extras trataRetorno needs to update that row later.
                    frase.salvaML(this, auth.mAuth.uid, Links.mlTextoClicado())
                    activityResult.launch(
                        Intent(this, ActivityCopiar::class.java)
                            .putExtra("frase", Gson().toJson(frase))
                            .putExtra("pos", pos)
                    )
                    // Counts this selection toward the interstitial ad frequency.
                    calculaExibePropaganda()
                } catch (e: Exception) {
                    Log.e("trataClick", e.toString())
                }
            }
        }
    }

    private fun init() {
        try {
            auth.init()
            setSupportActionBar(binding.toolbar)
            // If there is no action bar this throws, and the catch skips the rest of init,
            // including the first load.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            dialogs = Dialogs(this)

            // pegaTema must run before the title is set and before buscaFrasesAsync, since both
            // read tema.
            pegaTema()
            pegaNotificacao()

            title = tema?.titulo

            MobileAds.initialize(this)
            ads = Ads().inicializa()
                .iniciaBanner(
                    binding.bannerView.bannerview,
                    this,
                    "ca-app-pub-0000000000000000/0000000000"
                )
            ads.loadAd(this, "ca-app-pub-0000000000000000/1111111111")

            buscaFrasesAsync(0)

            backHandler()

        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    private fun pegaTema() {
        try {
            // Two intent formats exist: from a notification "tema" holds a numeric id looked up
            // through TemaAssetDAO (a non-numeric value passes null to buscaPorId); otherwise it
            // holds a Tema serialized as JSON.
            if (intent != null && intent.hasExtra("tema")) {
                tema = if (intent.hasExtra("notification")) TemaAssetDAO(this).buscaPorId(
                    intent.getStringExtra("tema")?.toIntOrNull()
                )
                else
                    Gson().fromJson(intent.getStringExtra("tema"), Tema::class.java)
            }
        } catch (e: Exception) {
            Log.e("pegaTema", e.toString())
        }
    }

    private fun pegaNotificacao() {
        try {
            // Set only when the extra is present, so notificacao otherwise keeps its false
            // default.
            if (intent != null && intent.hasExtra("notification")) notificacao =
                intent.getBooleanExtra("notification", false)
        } catch (e: Exception) {
            Log.e("pegaNotificacao", e.toString())
        }
    }

    private fun calculaExibePropaganda() {
        try {
            val preferences = Shareds(this)
            val offset = preferences.getInt(getString(R.string.TAG_PROPAG_CONVERSAS))
            preferences.putInt(
                getString(R.string.TAG_PROPAG_CONVERSAS),
                if (offset % Constants.QUANTIDADE_CLICKS_PROPAGANDA == 0 && offset > 0) {
                    ads.showAD("ca-app-pub-0000000000000000/1111111111", this)
                    0
                } else offset + 1
            )
        } catch (e: Exception) {
            Log.e("calculaExibePropaganda", e.toString())
        }
    }

    internal fun trataRetorno(data: Intent) {
        try {
            // Both extras are required; a missing or negative pos, or a null adapter, leaves the
            // list untouched.
            if (data.hasExtra("pos") && data.hasExtra("frase")) {
                val frase = Gson().fromJson(data.getStringExtra("frase"), Frase::class.java)
                val pos = data.getIntExtra("pos", -1)
                if (pos >= 0) recyclerFrases?.atualizaRegistro(frase, pos)
            }
        } catch (e: Exception) {
            Log.e("trataRetorno", e.toString())
        }
    }

    private fun backHandler() {
        try {
            // API 33 and above register with OnBackInvokedDispatcher, while older versions add an
            // OnBackPressedCallback; both paths end in backPress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT
                ) {
                    backPress()
                }
            else
                onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        backPress()
                    }
                })
        } catch (e: Exception) {
            Log.e("backHandler", e.toString())
        }
    }

    private fun backPress() {
        try {
            // From a notification it opens ActivityInicio and finishes. Otherwise, on API 33+, it
            // forwards to onBackPressedDispatcher and returns without finish, and older versions
            // just finish. Any exception also finishes.
            if (notificacao) ActivityInicio.abreInicio(this)
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                onBackPressedDispatcher.onBackPressed()
                return
            }
            finish()
        } catch (e: Exception) {
            finish()
        }
    }

    internal fun buscaFrasesAsync(c: Int) {
        try {
            dialogs.alertLoad(binding.constraintTudo)

            // Cancels every running child of lifecycleScope, so a page or query started earlier
            // cannot land after the newer one.
            lifecycleScope.coroutineContext.cancelChildren()
            lifecycleScope.launch(Dispatchers.IO) {
                // Each async is awaited before the next starts, so the page query and the count
                // query run one after the other on the IO dispatcher.
                val list = async { buscafrases(c) }.await()
                // The current max is passed in so that loads at a non-zero offset keep it
                // unchanged.
                val total = async { buscaTotalfrases(c, max) }.await()

                // max and the adapter are only touched on the main thread; cancelAd pairs with the
                // alertLoad call at the start of this method.
                withContext(Dispatchers.Main) {
                    max = total
                    exibeFrases(list, c)
                    dialogs.cancelAd()
                }
            }
        } catch (e: Exception) {
            Log.e("buscaFrasesAsync", e.toString())
        }
    }

    /**
     * c is the row offset and tipo the order code (0, 1 or 2); any failure returns null, which
     * exibeFrases treats like an empty page.
     */
    internal fun buscafrases(c: Int): ArrayList<Frase>? {
        var list: ArrayList<Frase>? = null
        try {
            val tipo = Shareds(this).getInt(getString(R.string.TAG_ORDEM))

            list = FraseAssetDAO(this).buscaTodas(pesquisa, tema?.id, c, tipo)
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
        return list
    }

    /**
     * Only offset 0 queries the count. For example, a first load may store 120, and a later load
     * at c = 40 returns that 120 unchanged. On error the passed-in total is returned.
     */
    internal fun buscaTotalfrases(c: Int, total: Int): Int {
        var max = total
        try {
            if (c == 0) max = FraseAssetDAO(this).buscaTodasTotal(pesquisa, tema?.id)
        } catch (e: Exception) {
            Log.e("buscaTotalfrases", e.toString())
        }
        return max
    }

    internal fun exibeFrases(lista: ArrayList<Frase>?, c: Int) {
        try {
            // A non-empty page with c > 0 and existing rows is appended at the end. A non-empty
            // page at c = 0, or with no adapter, rebuilds the list. An empty or null page at c = 0
            // shows the no-record message, and an empty page at c > 0 changes nothing.
            if (lista != null && lista.size != 0) {
                if (c != 0 && recyclerFrases != null && recyclerFrases!!.itemCount > 0)
                    recyclerFrases!!.addRange(lista, recyclerFrases!!.itemCount)
                else
                    atualizaRecycler(lista)
            } else if (c == 0) mostraMsg(getString(R.string.nenhumRegistroEncontrado))
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
    }

    private fun atualizaRecycler(itens: ArrayList<Frase>) {
        try {
            // Each call makes a new single-column GridLayoutManager and adapter, discarding all
            // earlier rows.
            binding.content.recycler.setHasFixedSize(true)
            val manager = GridLayoutManager(this, 1)
            binding.content.recycler.layoutManager = manager
            recyclerFrases = RecyclerFrases(itens) { pos, frase, acao ->
                trataClick(pos, frase, acao)
            }
            binding.content.recycler.adapter = recyclerFrases

            // Clearing first keeps listeners from earlier rebuilds from stacking up and each
            // requesting the same page.
            binding.content.recycler.clearOnScrollListeners()
            binding.content.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        val mLastVisibleItemPosition = manager.findLastVisibleItemPosition()
                        val ultimaPos = recyclerFrases!!.itemCount
                        // Prefetch rule: with 40 rows loaded and max 120, reaching last visible
                        // position 35 (35 + 5 ≥ 40) loads from offset 40. No load starts once the
                        // item count reaches max, or while dialogs.isLoading is true.
                        if (mLastVisibleItemPosition + 5 >= ultimaPos && ultimaPos < max) if (!dialogs.isLoading) buscaFrasesAsync(
                            ultimaPos
                        )
                    } catch (e: Exception) {
                        Log.e("atualizaRecycler", e.toString())
                    }
                }
            })

            // exibeFrases only passes non-empty lists here, so this normally hides the empty-state
            // panel.
            if (itens != null && itens.size > 0) mostraMsg(null)
            else mostraMsg(getString(R.string.nadaEncontrado))

        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun mostraMsg(msg: String?) {
        try {
            // A non-null msg swaps the list for the empty-state panel with an error icon; null
            // restores the list.
            if (msg != null) {
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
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
            val searchItem = menu.findItem(R.id.item_search)
            val searchView = searchItem.actionView as SearchView
            // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
            searchView.maxWidth = Int.MAX_VALUE
            searchView.queryHint = this.resources.getString(R.string.pesquisar)

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Blank queries are ignored and the previous search stays active; returning
                    // false lets SearchView run its default submit handling.
                    if (query.trim().isNotEmpty()) {
                        if (query.trim { it <= ' ' }.isNotEmpty()) {
                            pesquisa = query.trim()
                            buscaFrasesAsync(0)
                        }
                    }
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Typing alone triggers no query; searching happens only on submit.
                    return false
                }
            })
            // Closing clears the text filter and reloads from offset 0; returning false keeps
            // SearchView's default clearing and dismissal.
            searchView.setOnCloseListener {
                pesquisa = null
                buscaFrasesAsync(0)
                false
            }
        } catch (e: Exception) {
            Log.e("pesquisaProduto", e.toString())
        }
    }

    private fun alertOrdenacao() {
        try {
            dialogs.alertLayout(
                R.layout.alert_ordenacao,
                getString(R.string.ordenacaoFrases),
                getString(R.string.descAlertFiltro),
                binding.constraintTudo
            )

            val az = dialogs.ad?.findViewById<RadioButton>(R.id.radio_az)
            val za = dialogs.ad?.findViewById<RadioButton>(R.id.radio_za)
            val recent = dialogs.ad?.findViewById<RadioButton>(R.id.radio_recente)

            // Pre-checks the button matching the stored order code, using the same 0/1/2 mapping
            // that onSaveFilterClick writes.
            when (Shareds(this).getInt(getString(R.string.TAG_ORDEM))) {
                0 -> recent?.isChecked = true
                1 -> az?.isChecked = true
                2 -> za?.isChecked = true
            }

            dialogs.setNegative(getString(R.string.cancelar), ConversasClickListener(this, 0))

            dialogs.setPositive(getString(R.string.salvar), ConversasClickListener(this, 1))
        } catch (e: Exception) {
            Log.e("alertOrdenacao", e.toString())
        }
    }
}

/*
 * Lists Tema records loaded from TemaAssetDAO in a RecyclerView and switches between two stored
 * display modes: a one-column balloon layout and a two-column list. onCreateView runs init, which
 * loads the full list, prepares ads, wires the FAB to the database update screen and registers
 * this fragment as a MenuProvider. The menu adds a SearchView that re-queries the DAO on each
 * non-blank text change and a toggle item that flips the stored mode. A click on an item updates
 * its counters, saves it, opens ActivityConversas with the item as JSON and advances a persisted
 * click counter that triggers an interstitial ad. A successful return from the update screen
 * reloads the list.
 */
package com.zalbelia.puxaassunto.ui.temas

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
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.ActivityAtualizaBanco
import com.zalbelia.puxaassunto.ActivityConversas
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.FragmentTemasBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.recycler.RecyclerTemas
import com.zalbelia.puxaassunto.recycler.RecyclerTemas2
import com.zalbelia.puxaassunto.ui.gifs.GifsCloseListener
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Shareds
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class FragmentTemas : Fragment(), MenuProvider {

    /**
     * Auth is an object; this reference gives trataClick access to mAuth.uid.
     */
    private val auth = Auth
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private var _binding : FragmentTemasBinding? = null
    /**
     * Assigned in init and used by calculaExibePropaganda.
     */
    private lateinit var ads : Ads

    /**
     * The display-mode toggle item, set in onCreateMenu; it stays null until the menu is created,
     * so trocaIconeMenu uses safe calls.
     */
    private var menuItem : MenuItem? = null

    companion object {
        @JvmStatic
        fun onSearchCloseClick(fragment: FragmentTemas): Boolean {
            fragment.atualizaRecycler(
                TemaAssetDAO(fragment.requireContext())
                    .buscaTodos(null)
            )
            return false
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. Only RESULT_OK results that carry an Intent reach trataRetorno.
     */
    private val activityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null) {
                    trataRetorno(result.data!!)
                }
            }
        }

    private fun abreAtualizacao(){
        try{
            // The "tela" extra tells ActivityAtualizaBanco which screen launched it.
            activityResult.launch(
                Intent(requireContext(), ActivityAtualizaBanco::class.java).putExtra("tela", "TELA_INICIO")
            )
        }catch (e : Exception){
            Log.e("abreAtualizacao", e.toString())
        }
    }

    /**
     * Each call rebuilds the layout manager and adapter, so changing the mode or the query always
     * redraws the whole list. Null and empty lists both show the nadaEncontrado message; only a
     * list with at least one item shows the recycler.
     */
    internal fun atualizaRecycler(itens: ArrayList<Tema>?) {
        try {
            val pegaTema = pegaTema()
            binding.content.recycler.setHasFixedSize(true)
            var adapter: RecyclerView.Adapter<*>

            if (pegaTema == 2) { // Baloes
                val layoutManager = GridLayoutManager(requireContext(), 1)
                binding.content.recycler.layoutManager = layoutManager
                adapter = RecyclerTemas2(
                    itens
                ) { pos, tema, acao -> trataClick(pos, tema, acao) }
            } else { // Lista Simples 2 coluna
                val layoutManager = GridLayoutManager(requireContext(), 2)
                binding.content.recycler.layoutManager = layoutManager
                adapter = RecyclerTemas(
                    itens
                ) { pos, tema, acao -> trataClick(pos, tema, acao) }
            }
            binding.content.recycler.adapter = adapter
            if (itens != null) {
                if (itens.size > 0) {
                    mostraMsg(null)
                } else {
                    mostraMsg(getStringLocal(R.string.nadaEncontrado))
                }
            } else {
                mostraMsg(getStringLocal(R.string.nadaEncontrado))
            }
        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    /**
     * The counter persists across launches. While the stored value is not a positive multiple of
     * QUANTIDADE_CLICKS_PROPAGANDA it is incremented; when it is, an ad is shown and the value
     * resets to 0. If the constant were 3, stored values would go 0→1→2→3, and the fourth click
     * would show the ad and store 0.
     */
    private fun calculaExibePropaganda() {
        try {
            var total =
                Shareds(requireContext()).getInt(getString(R.string.TAG_PROPAG_TEMAS))
            if (total % Constants.QUANTIDADE_CLICKS_PROPAGANDA == 0 && total > 0) {
                ads.showAD("ca-app-pub-0000000000000000/0000000000", requireActivity())
                total = 0
            } else {
                total++
            }
            Shareds(requireContext()).putInt(getString(R.string.TAG_PROPAG_TEMAS), total)
        } catch (e: Exception) {
            Log.e("calculaExibePropaganda", e.toString())
        }
    }

    /**
     * Returns an empty string instead of throwing when the fragment has no context, for example if
     * a callback arrives after detach.
     */
    private fun getStringLocal(id: Int): String {
        var resposta = ""
        if (context != null) {
            resposta = getString(id)
        }
        return resposta
    }


    private fun init(){
        try{
            // Auth.init runs here, before any item click can read auth.mAuth.uid.
            Auth.init()
            val dao = TemaAssetDAO(requireContext())
            atualizaRecycler(dao.buscaTodos(null))
            ads = Ads().inicializa()
            ads.loadAd(requireContext(), "ca-app-pub-0000000000000000/0000000000")
            binding.fab.setOnClickListener { abreAtualizacao() }
            // Tied to viewLifecycleOwner, so the menu items are present only while the view is at
            // least RESUMED and are removed when the view is destroyed.
            requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        }catch (e : Exception){
            Log.e("init", e.toString())
        }
    }

    /**
     * A null msg shows the recycler panel; any other value, including an empty string, shows the
     * no-data panel with that text and the error icon.
     */
    private fun mostraMsg(msg: String?) {
        try {
            if (msg != null) {
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
            } else {
                binding.content.constraintRecycler.visibility = View.VISIBLE
                binding.content.constraintSemDado.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("mostraMsg", e.toString())
        }
    }

    /**
     * Any stored value other than 1 maps to mode 2, for example 1→1, 2→2 and 5→2. If reading
     * fails, mode 1 is returned.
     */
    private fun pegaTema(): Int {
        var temaRec = 1
        var tema = 1
        try {
            tema = Shareds(requireContext())
                .getInt(getStringLocal(R.string.TAG_TEMA_RECYCLER))
            if (tema == temaRec) {
                temaRec = 1
            } else {
                temaRec = 2
            }
        } catch (e: Exception) {
            Log.e("pegaTema", e.toString())
        }
        return temaRec
    }

    private fun pesquisaTema(menu: Menu) {
        try {

            val searchItem = menu.findItem(R.id.item_search)
            // Get SearchView object.
            val searchView = searchItem.actionView as SearchView
            // Set the width of the SearchView to full screen.
            searchView.maxWidth = Int.MAX_VALUE
            // Set the hint text in the SearchView.
            searchView.queryHint = resources.getString(R.string.pesquisar)

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // Only non-blank text triggers a DAO search, so clearing the field does not reload
                // the full list here. The method always returns false.
                override fun onQueryTextChange(newText: String): Boolean {
                    var resposta = false
                    val trim = newText.trim()
                    val tamanho = trim.length
                    if (tamanho > 0) {
                        val tema = newText.trim { it <= ' ' }
                        if (tema.length > 0) {
                            val dao = TemaAssetDAO(requireContext())
                            val temas = dao.buscaTodos(newText.trim())
                            atualizaRecycler(temas)
                        }
                    }
                    return resposta
                }
            })

            searchView.setOnCloseListener(GifsCloseListener(this, 1))

        } catch (e: Exception) {
            Log.e("pesquisaProduto", e.toString())
        }
    }

    /**
     * Only CLICK_SELECIONA_REGISTRO is handled. ordem always grows by one, novas resets to 0, and status rises by
     * one but is capped at 2 (0→1, 1→2, 2 stays 2).
     */
    private fun trataClick(pos: Int, tema: Tema, acao: Int) {
        // Any other acao value is ignored without side effects.
        if (acao == Constants.CLICK_SELECIONA_REGISTRO) {
            try {
                tema.ordem = tema.ordem + 1
                tema.status = tema.status + 1
                tema.novas = 0
                if (tema.status > 2) {
                    tema.status = 2
                }
                TemaAssetDAO(requireContext()).grava(tema)
                tema.salvaML(requireContext(), auth.mAuth.uid, Links.mlTemaClicado())
                // The item travels as a Gson JSON string under the "tema" extra, so the receiver
                // has to parse it back into a Tema.
                startActivity(
                    Intent(requireActivity(), ActivityConversas::class.java).putExtra(
                        "tema",
                        Gson().toJson(tema)
                    )
                )
                // Runs after the conversation screen has been started, so the ad is counted per
                // opened item.
                calculaExibePropaganda()
            } catch (e: Exception) {
                Log.e("trataClick", e.toString())
            }
        }
    }

    private fun trataRetorno(data: Intent){
        try{
            if (data.hasExtra("tela")) {
                val tela: String? = data.getStringExtra("tela")
                tela?.apply {
                    // Only "TELA_ATUALIZA_BANCO" triggers a reload; any other value, and a null
                    // extra, is ignored.
                    when(tela) {
                        "TELA_ATUALIZA_BANCO" -> {
                            atualizaRecycler(
                                TemaAssetDAO(requireContext())
                                    .buscaTodos(null)
                            )
                        }
                    }
                }
            }
        }catch (e : Exception){
            Log.e("trataRetorno", e.toString())
        }
    }

    private fun trocaIconeMenu() {
        try {
            val tema = pegaTema()
            // Mode 2 gets the ic_apps icon and the visualizarEmBaloes title; every other mode gets
            // ic_view_list and visualizarEmLista.
            if (tema == 2) { // Balões
                menuItem?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_apps)
                menuItem?.title = getStringLocal(R.string.visualizarEmBaloes)
            } else {
                menuItem?.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_view_list)
                menuItem?.title = getStringLocal(R.string.visualizarEmLista)
            }
        } catch (e: Exception) {
            Log.e("trocaiconemenu", e.toString())
        }
    }

    /**
     * Toggles between the two modes: a current mode of 2 stores 1, and anything else stores 2. It
     * then refreshes the icon and reloads the full list, so any active search filter is dropped.
     */
    private fun trocaTema() {
        try {
            val temaRec = pegaTema()
            if (temaRec == 2) { // Baloes
                Shareds(requireContext()).putInt(getStringLocal(R.string.TAG_TEMA_RECYCLER), 1)
            } else { // Lista Simples 2 coluna
                Shareds(requireContext()).putInt(getStringLocal(R.string.TAG_TEMA_RECYCLER), 2)
            }
            trocaIconeMenu()
            atualizaRecycler(TemaAssetDAO(requireContext()).buscaTodos(null))
        } catch (e: Exception) {
            Log.e("trocaTema", e.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTemasBinding.inflate(inflater, container, false)

        init()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold views after they are destroyed; code that reads
        // binding afterwards throws, and its catch only logs.
        _binding = null
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_pesquisa, menu)
        // Both menu resources are inflated into the same Menu, so action_tema and item_search can
        // be looked up together below.
        menuInflater.inflate(R.menu.fragment_temas, menu)
        // menuItem must be set before trocaIconeMenu so the icon matches the stored mode.
        menuItem = menu.findItem(R.id.action_tema)
        trocaIconeMenu()
        pesquisaTema(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false for other items leaves them, such as the search item, to their default
        // handling.
        if (menuItem.itemId != R.id.action_tema) return false
        trocaTema()
        return true
    }
}

/*
 * Shows a three-column grid of Tenor GIFs: trending GIFs when no search is active, and paged
 * search results once the user submits a query. Tapping a GIF opens a share screen. Start-up runs
 * onCreateView, then init, which fetches an anonymous id and stores it in shared preferences; only
 * after that succeeds does it load trending, so later requests can send that id. A search's first
 * page rebuilds the adapter through atualizaRecycler, while later pages requested by the scroll
 * listener are appended. The query field, the adapter reference and the load-more bar are the
 * shared state that decides the mode and whether another page may be requested.
 */
package com.zalbelia.puxaassunto.ui.gifs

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
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalbelia.puxaassunto.ActivityCompartilhaGif
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.FragmentGifsBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.ConnectionsHttpOk
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.GifMedia
import com.zalbelia.puxaassunto.recycler.RecyclerGif
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class FragmentGifs : Fragment(), MenuProvider {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws while it is null, and the try/catch blocks in the methods log that instead.
     */
    private var _binding: FragmentGifsBinding? = null
    /**
     * Created in init before anonymousId runs, because that call and the network callbacks use it
     * to open or end the loading dialog.
     */
    lateinit var dialogs: Dialogs
    /**
     * Adapter currently attached to the grid; setting it to null makes the next search page
     * rebuild the list instead of appending to it.
     */
    var recyclerGifs: RecyclerGif? = null
    /**
     * Text of the active search; empty means trending mode, in which the scroll listener requests
     * no pages and search responses for any other text are dropped.
     */
    var query: String = ""

    private val binding get() = _binding!!

    companion object {
        @JvmStatic
        fun onSearchClosed(fragment: FragmentGifs): Boolean {
            fragment.query = ""
            fragment.carregaTrending()
            return false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The search listeners are attached each time the menu is created, since the SearchView
        // belongs to the newly inflated menu.
        menuInflater.inflate(R.menu.menu_pesquisa, menu)
        pesquisaGif(menu)
    }

    /**
     * Reports every item as handled without acting on it; searching is driven by the SearchView
     * listeners set in pesquisaGif.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    private fun anonymousId(){
        try {

            // The loading dialog opened here is ended by cancelAd, either in the failure paths
            // below or in carregaTrending's callback.
            dialogs.alertLoad(binding.constraintTudo)

            val  params = JSONObject()
            params.put("key", "YOUR_TENOR_API_KEY")

            val url = ConnectionsHttpOk.httpUrl(Links.tenor() + "anonid?", params)
            val requestApi = ConnectionsHttpOk.getRequest(requireContext(),url)

            // OkHttp calls these methods on a background thread, so the UI work is posted with
            // runOnUiThread; activity?. skips it when the fragment is no longer attached.
            ConnectionsHttpOk.callApi(requestApi).enqueue(object:Callback{
                override fun onFailure(call: Call, e: IOException) {
                    activity?.runOnUiThread {
                        mostraMsg(getStringLocal(R.string.falhaCarregarGifs))
                        dialogs.cancelAd()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string()!!
                    activity?.runOnUiThread {
                        val resposta = Gson().fromJson(json,JsonObject::class.java)
                        // The id may arrive under either spelling: anon_id is read first, and
                        // anonId is used when that gives an empty string. It is saved before
                        // carregaTrending because montaParamsTrending reads it back from shared
                        // preferences.
                        if (resposta.has("anon_id") || resposta.has("anonId")) {
                            val shareds = Shareds(requireContext())
                            var anon = TrataJson.trataJsonString(resposta["anon_id"])
                            if (anon.isEmpty()) anon = TrataJson.trataJsonString(resposta["anonId"])
                            shareds.putString(getString(R.string.anon_id_tenor),anon)
                            carregaTrending()
                        }else{
                            dialogs.cancelAd()
                            mostraMsg(getStringLocal(R.string.falhaCarregarGifs))
                        }
                    }
                }
            })

        }catch (e:Exception){
            Log.e("anonymousId", e.toString())
            mostraMsg(getStringLocal(R.string.falhaCarregarGifs))
            dialogs.cancelAd()
        }
    }

    /**
     * Replaces the grid with a new adapter over itens, or shows the nothing-found message for null
     * or empty input without touching the current adapter.
     */
    private fun atualizaRecycler(itens:ArrayList<GifMedia>?){
        try {

            if (itens != null && itens.size > 0){

                binding.content.recycler.setHasFixedSize(true)
                val manager = GridLayoutManager(requireContext(),3)
                binding.content.recycler.layoutManager = manager
                // Each tap on a GIF is handed to trataClick.
                recyclerGifs = RecyclerGif(itens) { r -> trataClick(r) }
                binding.content.recycler.adapter = recyclerGifs
                // Clearing first keeps a single paging listener; otherwise each rebuild would add
                // another one that fires duplicate page requests.
                binding.content.recycler.clearOnScrollListeners()
                binding.content.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        try {
                            // Example: with 32 items loaded, last visible position 27 gives 27 + 5
                            // >= 32, so a page at offset 32 is requested. The now visible
                            // load-more bar then blocks further requests until carregaGifs hides
                            // it.
                            val pos = manager.findLastVisibleItemPosition()
                            val total = recyclerGifs!!.itemCount

                            // Verifica se está perto do fim da lista, se não está carregando e se há uma pesquisa
                            if (pos + 5 >= total && !binding.constraindLoad.isVisible && query.isNotEmpty()){
                                mostraLoadMore(true)
                                carregaGifs(query, total)
                            }

                        }catch (e:Exception){
                            Log.e("atualizaRecycler", e.toString())
                        }

                    }
                })
                // A null message hides the error panel and shows the grid.
                mostraMsg(null)
            }else{
                mostraMsg(getString(R.string.nadaEncontrado))
            }

        }catch (e:Exception){
            Log.e("atualizaRecycler", e.toString())
        }
    }

    /**
     * Fetches 40 trending GIFs and always replaces the grid; trending is not paged. The loading
     * dialog is ended after any response, success or error.
     */
    internal fun carregaTrending(){
        try {
            Connections.get(Links.tenor() + "trending?", requireContext(), montaParamsTrending()).setCallback { e, result ->

                if (e != null) {
                    mostraMsg(getStringLocal(R.string.erroCarregaDados))
                } else {

                    val gifsJson = TrataJson.trataJsonArray(result["results"])
                    val itens = arrayListOf<GifMedia>()

                    if (gifsJson.size() > 0) {

                        for (item in gifsJson) {
                            val object_json = TrataJson.trataJsonObjetct(item.asJsonObject)
                            val medias = TrataJson.trataJsonArray(object_json["media"])
                            // Only the first entry of each result's media array becomes a
                            // GifMedia; the result's id is copied onto it.
                            val gif = Gson().fromJson(medias[0],GifMedia::class.java)
                            gif.id = TrataJson.trataJsonInt(object_json["id"])
                            itens.add(gif)
                        }
                    }
                    atualizaRecycler(itens)
                }
                dialogs.cancelAd()
            }

        }catch (e:java.lang.Exception){
            Log.e("carregaGifs", e.toString())
            mostraMsg(getStringLocal(R.string.falhaCarregarGifs))
            dialogs.cancelAd()
        }
    }

    /**
     * Fetches one page of 32 search results, where pos is the offset, equal to the number of items
     * already shown. A pos of 0 comes from a new submit and pairs with the loading dialog; any
     * other pos comes from the scroll listener and pairs with the load-more bar.
     */
    internal fun carregaGifs(query: String, pos:Int){
        try {
            Connections.get(Links.tenor() + "search?", requireContext(), montaParams(query, pos, 32)).setCallback { e, result ->

                // A page of a search that was replaced or closed since it was asked for is dropped.
                if (query != this.query) {
                    // Hiding the bar lets the newer search request pages again.
                    if (pos > 0) mostraLoadMore(false)
                    return@setCallback
                }
                // A failed later page keeps the list already on screen.
                if (e != null) {
                    if (pos == 0) mostraMsg(getStringLocal(R.string.erroCarregaDados))
                } else {

                    val gifsJson = TrataJson.trataJsonArray(result["results"])
                    val itens = arrayListOf<GifMedia>()

                    if (gifsJson.size() > 0) {

                        for (item in gifsJson) {
                            val medias = TrataJson.trataJsonArray(TrataJson.trataJsonObjetct(item).get("media"))
                            val gif = Gson().fromJson(medias[0],GifMedia::class.java)
                            gif.id = TrataJson.trataJsonInt(TrataJson.trataJsonObjetct(item)["id"])
                            itens.add(gif)
                        }
                    }

                    // Appending at the current count keeps the positions of items already shown.
                    // With no adapter, or an empty one, the page becomes a new list, as after a
                    // submit that set recyclerGifs to null.
                    if (recyclerGifs != null){
                        val qtd = recyclerGifs!!.itemCount
                        if (qtd > 0){
                            recyclerGifs!!.addRange(itens,qtd)
                        }else{
                            atualizaRecycler(itens)
                        }
                    } else{
                        atualizaRecycler(itens)
                    }
                }

                // A first page ends the loading dialog; a later page hides the load-more bar so
                // the scroll listener may request again.
                if (pos == 0) {
                    dialogs.cancelAd()
                } else mostraLoadMore(false)
            }

        }catch (e:java.lang.Exception){
            Log.e("carregaGifs", e.toString())
            if(pos == 0){
                mostraMsg(getStringLocal(R.string.falhaCarregarGifs))
            }
            dialogs.cancelAd()
        }
    }

    /**
     * Returns an empty string instead of calling getString when the fragment has no context, so
     * callbacks that arrive after detach do not throw here.
     */
    internal fun getStringLocal(res:Int):String{
        return if(context != null) getString(res) else ""
    }

    /**
     * Order matters: dialogs must exist before anonymousId, which chains to the first trending
     * load. The menu provider is bound to the view lifecycle and is present only while that
     * lifecycle is at least RESUMED.
     */
    private fun init() {
        try {

            dialogs = Dialogs(requireContext())
            anonymousId()

            MobileAds.initialize(requireContext())
            Ads().inicializa().iniciaBanner(binding.content.bannerView.bannerview, requireContext(),"ca-app-pub-0000000000000000/0000000000")

            val menuHost: MenuHost = requireActivity()
            menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        }catch (e:Exception){
            Log.e("init", e.toString())
        }
    }

    /**
     * Builds the search parameters as two parallel lists that Connections.getMapParams pairs by
     * index, so each key must be added together with its value. anon_id is the value stored by
     * anonymousId. Any exception yields an empty map.
     */
    private fun montaParams(query:String, pos:Int, limit:Int): Map<String, List<String>> {
        try {

            var itensKeys = arrayListOf("q")
            var values = arrayListOf(query)


            itensKeys.add("key")
            values.add("YOUR_TENOR_API_KEY")

            itensKeys.add("anon_id")
            values.add(Shareds(requireContext()).getString(getString(R.string.anon_id_tenor)))

            itensKeys.add("limit")
            values.add(limit.toString())

            itensKeys.add("pos")
            values.add(pos.toString())

            itensKeys.add("locale")
            values.add("pt_BR")

            itensKeys.add("media_filter")
            values.add("minimal")

            itensKeys.add("ar_range")
            values.add("all")

            return Connections.getMapParams(itensKeys, values)

        } catch (e: Exception) {
            Log.e("montaParams", e.toString())
        }
        return mapOf()
    }

    /**
     * Same pattern as montaParams, but without q and pos and with a fixed limit of 40.
     */
    private fun montaParamsTrending(): Map<String, List<String>> {
        try {

            var itensKeys = arrayListOf("key")
            var values = arrayListOf("YOUR_TENOR_API_KEY")

            itensKeys.add("anon_id")
            values.add(Shareds(requireContext()).getString(getString(R.string.anon_id_tenor)))

            itensKeys.add("limit")
            values.add("40")

            itensKeys.add("locale")
            values.add("pt_BR")

            itensKeys.add("media_filter")
            values.add("minimal")

            itensKeys.add("ar_range")
            values.add("all")

            return Connections.getMapParams(itensKeys, values)

        } catch (e: Exception) {
            Log.e("montaParams", e.toString())
        }
        return mapOf()
    }

    /**
     * The visible load-more bar doubles as the in-flight flag checked by the scroll listener.
     */
    internal fun mostraLoadMore(mostra:Boolean){
        try {
            if(mostra) binding.constraindLoad.visibility = View.VISIBLE
            else binding.constraindLoad.visibility = View.GONE
        }catch (e:Exception){
            Log.e("mostraLoadMore", e.toString())
        }
    }

    /**
     * Switches between the message panel, shown with the error icon and msg, and the grid, shown
     * when msg is null.
     */
    internal fun mostraMsg(msg:String?){
        try {
            if(msg != null){
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
            }else{
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        }catch (e:java.lang.Exception){
            Log.e("mostraMsg", e.toString())
        }
    }

    private fun pesquisaGif(menu:Menu){
        try {

            val searchView = menu.findItem(R.id.item_search).actionView as SearchView
            // Int.MAX_VALUE lets the expanded SearchView take the whole toolbar width.
            searchView.maxWidth = Int.MAX_VALUE
            searchView.queryHint = resources.getString(R.string.pesquisar)

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(pesquisa: String): Boolean {
                    // Blank or whitespace-only submits are ignored. Otherwise the trimmed text
                    // becomes the active query, the adapter is dropped so the first page rebuilds
                    // the grid, and page 0 is requested.
                    if(pesquisa.trim().isNotEmpty()){
                        query = pesquisa.trim()
                        dialogs.alertLoad(binding.constraintTudo)
                        recyclerGifs = null
                        carregaGifs(query, 0)
                    }
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }

            })

            searchView.setOnCloseListener(GifsCloseListener(this, 0))

        }catch (e:Exception){
            Log.e("pesquisaProduto", e.toString())
        }
    }

    private fun trataClick(gif: GifMedia){
        try {
            // The tapped GifMedia is passed to the share screen as a Gson JSON string in the gif
            // extra.
            startActivity(Intent(requireContext(), ActivityCompartilhaGif::class.java).putExtra("gif",Gson().toJson(gif)))
        }catch (e:Exception){
            Log.e("trataClick", e.toString())
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // The binding must exist before init, which reads binding views for the loading dialog and
        // the banner.
        _binding = FragmentGifsBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding access throws; the try/catch blocks in late callbacks log it.
        _binding = null
    }
}

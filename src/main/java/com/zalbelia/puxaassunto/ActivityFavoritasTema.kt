/*
 * Shows a paged list of favorite phrases for one theme, which arrives as JSON in the intent,
 * reading pages from FavoritasDAO on an IO coroutine and showing them through a RecyclerFrases
 * adapter. onCreate inflates the binding and calls init, which reads the theme, sets up toolbar,
 * ads and the Dialogs loader, then requests offset 0. A scroll listener asks for the next page
 * near the end of the list, bounded by max, the total fetched only at offset 0. Item clicks open
 * ActivityCopiar for a result, share, favorite or copy, and a returned phrase is written back into
 * the same row.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.databinding.ActivityFavoritasTemaBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.recycler.RecyclerFrases
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.ShowToast
import java.util.ArrayList
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@DelicateCoroutinesApi
class ActivityFavoritasTema : AppCompatActivity() {

    private lateinit var binding: ActivityFavoritasTemaBinding
    /**
     * Stays null when the "tema" extra is missing or fails to parse; queries then run with a null
     * theme id and the title is null.
     */
    private var tema: Tema? = null
    private val auth = Auth
    /**
     * Assigned in init before the first buscaFrasesAsync call, which uses it immediately to show
     * the loading dialog.
     */
    internal lateinit var dialogs: Dialogs
    /**
     * Starts at 0, so the scroll listener requests nothing until the offset-0 load stores the real
     * total here.
     */
    internal var max = 0
    internal var recyclerFrases: RecyclerFrases? = null

    /**
     * Builds a new layout manager and adapter on each call; exibeFrases calls it for the first
     * page or when no rows are shown yet.
     */
    private fun atualizaRecycler( itens: ArrayList<Frase>? ){
        try {

            binding.content.recycler.setHasFixedSize(true)

            val manager = GridLayoutManager(this, 1)

            binding.content.recycler.layoutManager = manager

            recyclerFrases = RecyclerFrases( itens ) { pos, it, id ->
                trataClick(pos, it, id)
            }

            binding.content.recycler.adapter = recyclerFrases

            binding.content.recycler.addOnScrollListener( object :
                RecyclerView.OnScrollListener(){

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    try {
                        val ultimoItem = manager.findLastVisibleItemPosition()

                        val total = recyclerFrases!!.itemCount

                        // Example: 20 rows loaded, last visible index 15, max 50: 15 + 5 >= 20 and
                        // 20 < 50, so the page at offset 20 is requested.
                        if (ultimoItem + 5 >= total && total < max) {

                            // Skips the request while dialogs reports loading, so scrolling does
                            // not start overlapping loads.
                            if (!dialogs.isLoading) {
                                buscaFrasesAsync( total )
                            }

                        }
                    }catch (e: Exception){
                        Log.e("atualizaRecycler", e.toString())
                    }

                }

            })

            // A null list is treated like an empty one and shows the "nothing found" message
            // instead of the list.
            if ( itens != null && itens.size > 0){
                mostraMsg( null )
            }else{
                mostraMsg( getString(R.string.nadaEncontrado) )
            }

        } catch (e: java.lang.Exception) { Log.e("atualizaRecycler", e.toString()) }
    }

    companion object {
        @JvmStatic
        fun forwardActivityResult(favoritasTema: ActivityFavoritasTema, it: ActivityResult) {
            if ( it.resultCode == RESULT_OK ){
                it.data?.run {
                    favoritasTema.trataRetorno( this )
                    return
                }

                ShowToast.simpleToast(
                    favoritasTema.getString(R.string.falhaReceberDados),
                    favoritasTema
                )
            }
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private val activityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        , ActivityCallbackDispatcher(this, 3) as ActivityResultCallback<ActivityResult>)
    /**
     * From API 33 the back dispatcher handles the press; older versions just finish the activity.
     */
    private fun backPress(){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            onBackPressedDispatcher.onBackPressed()
        }else{
            finish()
        }
    }
    /**
     * Cancels running children of lifecycleScope so only the latest request finishes, then loads
     * the page and then the total one after another, since each async is awaited at once. Results
     * are applied on the main thread.
     */
    internal fun buscaFrasesAsync( c: Int ){

        try {

            dialogs.alertLoad( binding.constraintTudo )

            lifecycleScope.coroutineContext.cancelChildren()

            lifecycleScope.launch( Dispatchers.IO ) {

                val lista = async { buscafrases( c ) }.await()

                val total = async { buscaTotalfrases( c, max ) }.await()

                withContext( Dispatchers.Main ){

                    // Stored before exibeFrases so the scroll listener compares against the new
                    // total.
                    max = total

                    exibeFrases( lista, c )

                    dialogs.cancelAd()

                }
            }

        }catch (e: Exception){
            Log.e("buscaFrasesAsync", e.toString())
        }

    }
    /**
     * Only offset 0 queries the count; later pages, and a failed query, keep the passed max.
     */
    internal fun buscaTotalfrases( offset: Int, max: Int ): Int{

        try {
            if ( offset == 0 ){
                return FavoritasDAO(this).buscaFavoritasTotal(null, tema?.id)
            }
        } catch (e: Exception) {
            Log.e("buscaTotalfrases", e.toString())
        }
        return max
    }
    /**
     * Returns null when the DAO throws, which exibeFrases treats like an empty page.
     */
    internal fun buscafrases( offset: Int ): ArrayList<Frase>? {
        var lista: ArrayList<Frase>? = null
        try {

            lista = FavoritasDAO(this).buscaFavoritas(null, tema?.id, offset)

        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
        return lista
    }
    internal fun exibeFrases( lista: ArrayList<Frase>?, offset: Int ){
        try {
            if ( !lista.isNullOrEmpty() ){
                // The first page, or a missing or empty adapter, rebuilds the list; any other page
                // is appended after the current last row.
                if ( offset == 0 || recyclerFrases == null || recyclerFrases!!.itemCount == 0 ){

                    atualizaRecycler( lista )

                }else{

                    recyclerFrases!!.addRange(lista, recyclerFrases!!.itemCount)

                }
            }else{
                // An empty later page leaves the list as it is; only an empty first page shows the
                // "no record" message.
                if ( offset == 0 ){
                    mostraMsg( getString(R.string.nenhumRegistroEncontrado))
                }
            }
        } catch (e: Exception) {
            Log.e("buscafrases", e.toString())
        }
    }
    /**
     * Order matters: pegaTema must run before title is read, and dialogs must be set before
     * buscaFrasesAsync(0).
     */
    private fun init(){

        try {

            setSupportActionBar( binding.toolbar )
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            pegaTema()
            auth.init()
            MobileAds.initialize(this)
            Ads().inicializa().also {
                it.iniciaBanner(binding.content.bannerView.bannerview, this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" )
            }

            title = tema?.titulo
            supportActionBar?.subtitle = getString(R.string.favoritas)
            dialogs = Dialogs(this)

            buscaFrasesAsync(0)

        }catch (e: Exception){
            Log.e("init", e.toString())
        }

    }
    /**
     * Null hides the message and shows the list; any text shows the message with an error icon and
     * hides the list.
     */
    private fun mostraMsg( op: String? ){
        try {
            if ( op != null ){
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE

                binding.content.tvSemDado.text = op
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)

            }else {
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        }catch (e: Exception){
            Log.e("mostraMsg", e.toString())
        }
    }
    private fun pegaTema(){
        try {
            if ( intent != null ){

                if ( intent.hasExtra("tema")){

                    tema = Gson().fromJson(intent.getStringExtra("tema"), Tema::class.java )

                }

            }
        }catch (e: Exception){
            Log.e("pegaTipo", e.toString())
        }
    }
    // idCampo is the action code sent by the RecyclerFrases click callback
    private fun trataClick( pos: Int, frase: Frase, idCampo: Int ){
        try {

            // The click is first recorded with salvaML, then the phrase and its position go to
            // ActivityCopiar so trataRetorno can update that same row.
            if ( idCampo == Constants.CLICK_SELECIONA_REGISTRO ){

                frase.salvaML( this, auth.mAuth.uid, Links.mlTextoClicado() )

                activityResult.launch(
                    Intent(this, ActivityCopiar::class.java)
                        .putExtra("frase", Gson().toJson( frase ))
                        .putExtra("pos", pos)
                )

            }else if ( idCampo == Constants.CLICK_COMPARTILHA_REGISTRO ){

                frase.compartilharFrase( this, true, auth )

            }else if ( idCampo == Constants.CLICK_FAVORITA_REGISTRO ){

                // The row is refreshed only when favoritaFrase returns true; false shows a failure
                // toast and leaves the row unchanged.
                if (!frase.favoritaFrase( this, auth )){
                    ShowToast.simpleToast(
                        getString(R.string.falhaFavoritarFrase),
                        this
                    )
                }else{
                    recyclerFrases?.atualizaRegistro(frase, pos)
                }

            }else if ( idCampo == Constants.CLICK_COPIA_REGISTRO ){

                if ( frase.copiaFrase( this, true, auth ) ){

                    ShowToast.simpleToast(
                        getString(R.string.copiadoComSucesso),
                        this
                    )

                }else{

                    ShowToast.simpleToast(
                        getString(R.string.falhaCopiar),
                        this
                    )

                }
            }

        } catch (e: Exception) { Log.e("trataClick", e.toString()) }
    }
    /**
     * Needs both extras; a missing position falls back to -1, which the check below rejects.
     */
    internal fun trataRetorno( i: Intent ){
        try {

            if ( i.hasExtra("pos") && i.hasExtra("frase") ){

                val frase = Gson().fromJson(i.getStringExtra("frase"), Frase::class.java )

                val pos = i.getIntExtra("pos", -1)

                if ( pos >= 0 ){
                    recyclerFrases?.atualizaRegistro(frase, pos)
                }

            }

        } catch (e: Exception) { Log.e("trataRetorno", e.toString()) }
    }

    /**
     * The binding must be inflated and set before init, since init and every later method read
     * views through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFavoritasTemaBinding.inflate( layoutInflater )

        setContentView( binding.root )

        init()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ( item.itemId == android.R.id.home ){
            backPress()
        }
        // Returns the superclass result even after handling the home button.
        return super.onOptionsItemSelected(item)
    }

}

/*
 * Lists themes loaded by TemaAssetDAO, lets the user filter them from a search view in the
 * toolbar, and returns the chosen theme to the calling screen. init sets up the toolbar, reads the
 * optional "pos" extra and fills the list with buscaTodos(null). Submitting a query reloads the
 * list with buscaTodos(query), and closing the search reloads the full list. A selection reaches
 * trataClick, which calls setResultOK to send the theme as Gson JSON together with pos and a
 * "TELA_TEMAS" tag, and then leaves through backPress.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.ActivityListaTemasBinding
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.recycler.RecyclerTemas2
import com.zalbelia.puxaassunto.utils.Constants
import java.util.ArrayList

class ActivityListaTemas : AppCompatActivity() {

    private lateinit var binding: ActivityListaTemasBinding

    /**
     * Stays 0 when the launching intent has no "pos" extra; it is only echoed back in the result,
     * never used for lookup here.
     */
    private var pos: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListaTemasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_pesquisa, menu)

        // Runs each time the menu is created, so the listeners are attached to the newly inflated
        // search view.
        pesquisaFrase(menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            backPress()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun atualizaRecycler(itens: ArrayList<Tema>?) {
        try {
            binding.content.recycler.setHasFixedSize(true)
            val layoutManager = GridLayoutManager(this, 1)
            binding.content.recycler.layoutManager = layoutManager

            val recyclerTemas = RecyclerTemas2(itens, false) { posicao, tema, acao ->
                trataClick(acao, tema)
            }
            binding.content.recycler.adapter = recyclerTemas

            // A null result and an empty result from the DAO both show the nadaEncontrado message.
            if (itens != null && itens.size > 0) {
                mostraMsg(null)
            } else {
                mostraMsg(getString(R.string.nadaEncontrado))
            }

        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun backPress() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }

    }

    private fun init() {

        try {

            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            pegaPos()

            atualizaRecycler(TemaAssetDAO(this).buscaTodos(null))

        } catch (e: Exception) {
            Log.e("init", e.toString())
        }

    }

    private fun mostraMsg(msg: String?) {
        try {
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

    private fun pegaPos() {

        try {

            if ((intent != null) && (intent.hasExtra("pos"))) {
                // hasExtra has already passed, so the -1 default appears only when the stored
                // value is not an int.
                pos = intent.getIntExtra("pos", -1)
            }

        } catch (e: Exception) {
            Log.e("init", e.toString())
        }

    }

    private fun pesquisaFrase(menu: Menu?) {
        try {

            val menuItem = menu!!.findItem(R.id.item_search)
            val searchView = menuItem.actionView as SearchView
            // Int.MAX_VALUE removes the width cap, so the expanded search view can fill the
            // toolbar.
            searchView.maxWidth = Int.MAX_VALUE
            searchView.queryHint = resources.getString(R.string.pesquisar)

            searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // For example, "  sea " trims to "sea" and triggers a reload, while "   "
                    // trims to empty and leaves the list as it is. buscaTodos still receives the
                    // untrimmed query, not cmpnt. Returning false leaves the default submit
                    // handling to the SearchView.
                    if (query.trim().toString().length > 0) {
                        val cmpnt = query.trim { it <= ' ' }
                        if (cmpnt.isNotEmpty()) {
                            atualizaRecycler(TemaAssetDAO(this@ActivityListaTemas).buscaTodos(query))
                        }
                    }
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }

            })

            // Closing the search restores the full list
            searchView.setOnCloseListener {
                // Inside this lambda, this is still the activity, whereas the anonymous listener
                // above needs this@ActivityListaTemas. Returning false lets the SearchView close
                // as usual.
                atualizaRecycler(TemaAssetDAO(this).buscaTodos(null))
                false
            }

        } catch (e: Exception) {
            Log.e("pesquisaProduto", e.toString())
        }
    }

    private fun setResultOK(tema: Tema) {
        try {
            val retorno = Intent()
            // The theme travels as a JSON string, so the caller has to parse "tema" back into a
            // Tema with Gson.
            retorno.putExtra("tema", Gson().toJson(tema))
            retorno.putExtra("pos", pos)
            retorno.putExtra("tela", "TELA_TEMAS")

            // The result is set before backPress so that it is delivered when the activity
            // finishes.
            setResult(RESULT_OK, retorno)

            backPress()

        } catch (e: Exception) {
            Log.e("setResultOK", e.toString())
        }
    }

    private fun trataClick(acao: Int, tema: Tema) {

        // Only CLICK_SELECIONA_REGISTRO selects a theme. Other actions do nothing.
        if (acao == Constants.CLICK_SELECIONA_REGISTRO) {
            try {

                setResultOK(tema)

            } catch (e: Exception) {
                Log.e("trataClick", e.toString())
            }
        }
    }

}

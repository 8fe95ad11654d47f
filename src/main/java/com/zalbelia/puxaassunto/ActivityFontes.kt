/*
 * Shows a fixed list of ten fonts in a single-column list and returns the picked font's resource
 * id to the calling screen. onCreate inflates the binding and calls init, which sets up the
 * toolbar with an up arrow, builds the list in listaFontes and passes it to atualizaRecycler. The
 * adapter reports clicks to trataClick, which sets RESULT_OK with the "fonte" extra and leaves
 * through backPress. The toolbar home button leaves the same way without setting a result.
 * mostraMsg switches between the list container and the empty-state container.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zalbelia.puxaassunto.databinding.ActivityFontesBinding
import com.zalbelia.puxaassunto.models.Fonte
import com.zalbelia.puxaassunto.recycler.RecyclerFontes
import com.zalbelia.puxaassunto.utils.Constants
import java.util.ArrayList

class ActivityFontes : AppCompatActivity() {

    /**
     * Assigned in onCreate before init runs; every other method reads its views through it, so
     * none of them may run earlier.
     */
    lateinit var binding: ActivityFontesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFontesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            backPress()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun atualizaRecycler(itens: ArrayList<Fonte>) {
        try {
            binding.content.recycler.setHasFixedSize(true)
            // A span count of 1 makes the grid lay items out as one vertical column.
            val layoutManager = GridLayoutManager(this, 1)
            binding.content.recycler.layoutManager = layoutManager

            val recyclerFontes = RecyclerFontes(itens) { posicao, fonte, acao ->
                trataClick(posicao, fonte, acao)
            }
            binding.content.recycler.adapter = recyclerFontes

            // listaFontes always fills ten entries on success, so the empty-state branch is
            // reached only through its fallback empty list after an exception.
            if (itens.isNotEmpty()) {
                mostraMsg(null)
            } else {
                mostraMsg(getString(R.string.nadaEncontrado))
            }

        } catch (e: Exception) {
            Log.e("atualizaRecycler", e.toString())
        }
    }

    private fun backPress() {

        // On API 33 and later, back goes through the dispatcher so registered back callbacks get
        // their turn; below that, finish closes the screen directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }

    }

    private fun init() {

        try {

            setSupportActionBar(binding.toolbar)
            // If the action bar were still null, the !! would throw, the catch would log it, and
            // the list would never be loaded.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            atualizaRecycler(listaFontes())

        } catch (e: Exception) {
            Log.e("init", e.toString())
        }

    }

    private fun listaFontes(): ArrayList<Fonte> {
        try {

            // Insertion order is the display order; each id is an R.font resource id, which is the
            // value trataClick sends back.
            val itens = ArrayList<Fonte>()

            val font1 = Fonte()
            font1.id = R.font.loved_by_the_king
            font1.nome = "Loved by the king"
            itens.add(font1)

            val font2 = Fonte()
            font2.id = R.font.acme
            font2.nome = "Acme"
            itens.add(font2)

            val font3 = Fonte()
            font3.id = R.font.architects_daughter
            font3.nome = "Architects daughter"
            itens.add(font3)

            val font4 = Fonte()
            font4.id = R.font.coming_soon
            font4.nome = "Coming soon"
            itens.add(font4)

            val font5 = Fonte()
            font5.id = R.font.indie_flower
            font5.nome = "Indie flower"
            itens.add(font5)

            val font6 = Fonte()
            font6.id = R.font.montserrat
            font6.nome = "Montserrat"
            itens.add(font6)

            val font7 = Fonte()
            font7.id = R.font.ubuntu
            font7.nome = "Ubuntu"
            itens.add(font7)

            val font8 = Fonte()
            font8.id = R.font.bad_script
            font8.nome = "Bad script"
            itens.add(font8)

            val font9 = Fonte()
            font9.id = R.font.nosifer
            font9.nome = "Nosifer"
            itens.add(font9)

            val font10 = Fonte()
            font10.id = R.font.aldrich
            font10.nome = "Aldrich"
            itens.add(font10)

            return itens
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
        // Reached only when building the list throws, which leads atualizaRecycler to show the
        // nadaEncontrado message.
        return ArrayList()
    }

    /**
     * A null msg means data is present, so the list is shown; any non-null text shows the
     * empty-state panel with that text and the error icon.
     */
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

    private fun trataClick(posicao: Int, fonte: Fonte, acao: Int) {

        // Only CLICK_SELECIONA_REGISTRO returns a result. Other actions are ignored.
        if (acao == Constants.CLICK_SELECIONA_REGISTRO) {
            try {
                // The extra holds the int resource id, so the caller must read "fonte" as an int.
                val returnIntent = Intent().putExtra("fonte", fonte.id)
                // The result has to be set before backPress, because it is delivered when the
                // activity finishes.
                setResult(RESULT_OK, returnIntent)
                backPress()
            } catch (e: Exception) {
                Log.e("trataClick", e.toString())
            }
        }
    }

}

/*
 * Shows a list of Frase items as cards and reports taps back to the owner through callBack.
 * onCreateViewHolder inflates a card into the shared binding field, and each ViewHolder takes its
 * views from that field when it is built. A tap on the card body or on one of its three buttons
 * sends callBack the position, the Frase and an action code. The tela value picks how the author
 * line is formatted, and addRange and atualizaRegistro change the list and notify the
 * RecyclerView.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.CardFrasesBinding
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.utils.Constants

class RecyclerFrases(
    private val frases: ArrayList<Frase>?,
    private val tela: String = "TELA_CONVERSAS",
    val callBack: (Int, Frase, Int) -> Unit
) : RecyclerView.Adapter<RecyclerFrases.ViewHolder>() {

    lateinit var context: Context
    /**
     * Holds the binding of the card created most recently. Each onCreateViewHolder overwrites it,
     * so it matches a holder only while that holder's constructor runs.
     */
    lateinit var binding: CardFrasesBinding

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * These initializers read the adapter's binding field, so they capture the views of the
         * card inflated just before this holder was built.
         */
        val tvTexto: TextView = binding.tvTexto
        val tvAutor: TextView = binding.tvAutor
        val btShare: AppCompatImageButton = binding.btnCompartilhar
        val btFavorita: AppCompatImageButton = binding.btnFavoritas
        val btCopiar: AppCompatImageButton = binding.btnCopiar
        val constraintCorpo: ConstraintLayout = binding.constraintCardConteudo

        init {
            // All four views share this holder as their listener, and onClick tells them apart by
            // view id.
            constraintCorpo.setOnClickListener(this)
            btShare.setOnClickListener(this)
            btCopiar.setOnClickListener(this)
            btFavorita.setOnClickListener(this)
        }

        // The last callBack argument is the action code, one of the CLICK_ constants
        override fun onClick(p0: View?) {
            if (p0 == null) return
            try {
                when (p0.id) {
                    constraintCorpo.id -> {
                        // adapterPosition is read at click time, so it follows inserts made by
                        // addRange. A position outside the list throws, which the catch below
                        // logs, and no callback is sent.
                        val frase = this@RecyclerFrases.frases?.get(adapterPosition) ?: return
                        callBack(
                            adapterPosition, frase, Constants.CLICK_SELECIONA_REGISTRO
                        )
                    }
                    btCopiar.id -> {
                        val frase = this@RecyclerFrases.frases?.get(adapterPosition) ?: return
                        callBack(
                            adapterPosition, frase, Constants.CLICK_COPIA_REGISTRO
                        )
                    }
                    btShare.id -> {
                        val frase = this@RecyclerFrases.frases?.get(adapterPosition) ?: return
                        callBack(
                            adapterPosition, frase, Constants.CLICK_COMPARTILHA_REGISTRO
                        )
                    }
                    btFavorita.id -> {
                        val frase = this@RecyclerFrases.frases?.get(adapterPosition) ?: return
                        callBack(
                            adapterPosition, frase, Constants.CLICK_FAVORITA_REGISTRO
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val frase = frases?.get(position)
            holder.tvTexto.text = frase?.texto ?: ""
            // Only the exact string TELA_CONVERSAS shows the author alone. Any other tela shows
            // the theme description, with a non-blank author appended: description D and author A
            // give "D - A", and a blank author leaves just D.
            when(tela){
                "TELA_CONVERSAS" -> {
                    holder.tvAutor.text = frase?.autor ?: ""
                }
                else -> {
                    var descricao = frase?.tema?.descricao ?: ""
                    if(frase?.autor != null && frase.autor!!.trim().isNotEmpty())
                        descricao += " - ${frase.autor}"
                    holder.tvAutor.text = descricao
                }
            }

            // Both branches set the icon, because a recycled holder would otherwise keep the icon
            // of the phrase it showed before.
            if(frase?.favorita == true){
                holder.btFavorita.setImageResource(
                    R.drawable.ic_favorite
                )
            }
            else {
                holder.btFavorita.setImageResource(
                    R.drawable.ic_favorite_border
                )
            }

        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // This must be assigned before the ViewHolder is built on the next line, because the
        // holder's fields read it.
        binding = CardFrasesBinding.inflate(LayoutInflater.from(context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return frases?.size!!
    }

    fun addRange(itens: ArrayList<Frase>, position: Int) {
        try {
            // An out-of-range position makes addAll throw before the notify call, so no insert is
            // announced.
            frases?.addAll(position, itens)
            notifyItemRangeInserted(position, itens.size)
        }
        catch (e: Exception) {
            Log.e("addRange", e.toString())
        }
    }

    fun atualizaRegistro(frase: Frase, position: Int) {
        try {
            // After the element is replaced in place, notifyItemChanged rebinds that row so its
            // text and favorite icon match the new object.
            frases?.set(position, frase)
            notifyItemChanged(position)
        } catch (e: Exception) {
            Log.e("atualizaRegistro", e.toString())
        }

    }

}

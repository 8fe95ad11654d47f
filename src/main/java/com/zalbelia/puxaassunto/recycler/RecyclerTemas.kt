/*
 * Lists themes as cards and reports a tapped card to the host through callBack with
 * CLICK_SELECIONA_REGISTRO. When exibeNovas is on, each card shows a badge: the "novo" string for
 * themes whose status is below 2, otherwise a "+N" count of new phrases, hidden when there are
 * none. Views are inflated into the adapter's binding field just before each ViewHolder reads
 * them.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.CardTemaBinding
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.utils.Constants

class RecyclerTemas(private val temas: ArrayList<Tema>?, private val exibeNovas: Boolean = true,
                    val callBack:(posicao: Int, tema: Tema, tipo:Int) -> Unit
) : RecyclerView.Adapter<RecyclerTemas.ViewHolder>() {

    /**
     * Both are assigned in onCreateViewHolder; binding points at the most recently inflated card,
     * whose views the next ViewHolder captures.
     */
    lateinit var context: Context
    lateinit var binding: CardTemaBinding

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val tvTema = binding.tvTema
        val tvQtdNovas = binding.tvQtdNovas

        /**
         * The constraintTudo layout is the click target, so a tap on it selects the theme.
         */
        private val constraint = binding.constraintTudo

        init {
            constraint.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            try {
                if (v != null) {
                    if (v.id == constraint.id) {
                        // A null list produces no callback; the position is read at click time, so
                        // it reflects any moves since binding.
                        temas?.get(adapterPosition)?.let { callBack(adapterPosition, it, Constants.CLICK_SELECIONA_REGISTRO) }
                    }
                }
            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val tema = temas?.get(position)

            holder.tvTema.text = tema?.descricao ?: ""
            if (exibeNovas) {
                // A status below 2 takes priority over the count: status 1 with novas 5 shows the
                // "novo" text, while status 2 with novas 5 shows "+5".
                if (tema != null && tema.status < 2) {
                    holder.tvQtdNovas.text = context.getString(R.string.novo)
                    holder.tvQtdNovas.visibility = View.VISIBLE
                } else if (tema != null && tema.novas > 0) {
                    holder.tvQtdNovas.text = "+${tema.novas}"
                    holder.tvQtdNovas.visibility = View.VISIBLE
                } else {
                    // Both text and visibility are reset because a recycled holder may still show
                    // a badge from an earlier theme.
                    holder.tvQtdNovas.text = ""
                    holder.tvQtdNovas.visibility = View.GONE
                }
            } else {
                // When exibeNovas is false the badge is always hidden, whatever the theme's status
                // or count.
                holder.tvQtdNovas.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        binding = CardTemaBinding.inflate(LayoutInflater.from(context))
        val itemAdicionaFraseView = binding.root

        return ViewHolder(itemAdicionaFraseView)
    }

    override fun getItemCount() = temas?.size!!
}

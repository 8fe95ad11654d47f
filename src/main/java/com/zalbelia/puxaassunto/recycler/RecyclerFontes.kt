/*
 * Lists Fonte entries as cards, each showing its name in its own font, and reports taps through
 * callBack. onCreateViewHolder stores the parent's context and a freshly inflated CardFonteBinding
 * in shared fields, and the ViewHolder then takes its views from that binding, so these steps must
 * run in that order. A tap on a card's layout passes the position, the Fonte and
 * CLICK_SELECIONA_REGISTRO to callBack.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.databinding.CardFonteBinding
import com.zalbelia.puxaassunto.models.Fonte
import com.zalbelia.puxaassunto.utils.Constants

class RecyclerFontes(
    private val fontes: ArrayList<Fonte>,
    val callBack: (pos: Int, itens: Fonte, idBotao: Int) -> Unit
) : RecyclerView.Adapter<RecyclerFontes.ViewHolder>() {

    lateinit var binding : CardFonteBinding
    lateinit var context: Context

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val tvFonte = binding.tvFonte
        val constraint = binding.constraintTudo

        init {
            constraint.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            try {
                if (v != null && v.id == constraint.id)
                    callBack(adapterPosition, fontes.get(adapterPosition), Constants.CLICK_SELECIONA_REGISTRO)

            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = fontes.get(position)
            holder.tvFonte.setText(item.nome)
            // item.id is used as a font resource id. If loading it throws, the error is logged and
            // the row keeps its name text without that font.
            val typeface = ResourcesCompat.getFont(context, item.id)
            holder.tvFonte.typeface = typeface
        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerFontes.ViewHolder {
        context = parent.context
        binding = CardFonteBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fontes.size
    }

}

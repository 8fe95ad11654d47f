/*
 * Adapts a list of Tema records to RecyclerView cards. Each card shows the description and, when
 * exibeNovas is true, a badge with either the novo string or a "+N" count. onCreateViewHolder
 * inflates a card into the shared binding and context fields, which the new ViewHolder and later
 * binds read. A tap on a card's root layout calls callBack with the adapter position, the Tema and
 * Constants.CLICK_SELECIONA_REGISTRO.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.CardTema2Binding
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.utils.Constants

import java.util.ArrayList

class RecyclerTemas2(private val temas: ArrayList<Tema>?, private val exibeNovas: Boolean = true, val callBack: (position: Int, tema: Tema, op: Int) -> Unit)
    : RecyclerView.Adapter<RecyclerTemas2.ViewHolder>() {

    lateinit var context: Context
    lateinit var binding: CardTema2Binding

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try{
            val tema = temas?.get(position)
            holder.tvTema.text = tema?.descricao ?: ""
            if(exibeNovas) {
                // The status check wins over the count: status 1 shows the novo label even when
                // novas is 5, status 2 with novas 3 shows "+3", and status 2 with novas 0 hides
                // the badge.
                if (tema != null && tema.getStatus() < 2) {
                    holder.tvQtdNovas.text = context.getString(R.string.novo)
                    holder.tvQtdNovas.visibility = View.VISIBLE
                } else if (tema != null && tema.novas > 0) {
                    holder.tvQtdNovas.text = "+" + tema.novas
                    holder.tvQtdNovas.visibility = View.VISIBLE
                } else {
                    holder.tvQtdNovas.text = ""
                    holder.tvQtdNovas.visibility = View.GONE
                }
            } else {
                holder.tvQtdNovas.visibility = View.GONE
            }
        }catch (e: Exception){
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // The ViewHolder reads its views from this field when it is constructed, so it must be
        // created right after this assignment.
        binding = CardTema2Binding.inflate(LayoutInflater.from(context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // temas must be non-null once the adapter is attached.
        return temas!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val tvTema: TextView = binding.tvTema
        val tvQtdNovas: TextView = binding.tvQtdNovas
        private val constraint: ConstraintLayout = binding.constraintTudo

        init {
            constraint.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            try{
                if(p0 != null) {
                    if (p0.id == constraint.id) {
                        // adapterPosition is read at click time, so the Tema matches the card's
                        // current position. A position of -1 makes get throw, and the catch below
                        // logs it.
                        val tema = temas?.get(adapterPosition)
                        if (tema != null) {
                            callBack.invoke(adapterPosition, tema, Constants.CLICK_SELECIONA_REGISTRO)
                        }
                    }
                }
            }catch (e: Exception){
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

    }
}

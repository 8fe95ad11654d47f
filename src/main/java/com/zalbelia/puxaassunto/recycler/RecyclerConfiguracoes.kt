/*
 * Shows a list of Configuracao settings as cards and reports taps back through callBack.
 * onCreateViewHolder inflates a CardConfigsBinding into the shared binding field and then builds a
 * ViewHolder that reads its views from that field, so the field must be set before the holder is
 * constructed. onBindViewHolder fills each card, and the row at position 1 gets a switch instead
 * of a text description. Toggling that switch saves the value through Shareds and in the item,
 * while tapping a card's layout calls callBack with CLICK_SELECIONA_REGISTRO.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.CardConfigsBinding
import com.zalbelia.puxaassunto.models.Configuracao
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Shareds

/**
 * itens may be null, in which case binding and clicks do nothing. callBack receives the adapter
 * position, the tapped item and a button id constant.
 */
class RecyclerConfiguracoes(
    private val itens: ArrayList<Configuracao>?,
    val callBack: (pos: Int, itens: Configuracao, idBotao: Int) -> Unit
) : RecyclerView.Adapter<RecyclerConfiguracoes.ViewHolder>() {

    /**
     * Overwritten on every onCreateViewHolder call, so it holds only the most recently inflated
     * card; each ViewHolder copies its views out of it once, in its initializers.
     */
    lateinit var binding : CardConfigsBinding
    /**
     * Taken from the parent in onCreateViewHolder, so it can only be used after the first holder
     * has been created.
     */
    lateinit var context: Context

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titulo = binding.tvTitulo
        val descricao = binding.tvTexto
        val imagem = binding.imagem
        val switch = binding.switchConfig
        val constraint = binding.constraintTudo

        init {
            constraint.setOnClickListener(this)
            switch.setOnCheckedChangeListener{ buttonView, isChecked ->
                salvaSwitch(isChecked)
            }
        }

        /**
         * Stores the state under the key from R.string.TAG_USA_FALA, copies it into habilitado for
         * the holder's current row and requests a rebind; any exception is only logged.
         */
        private fun salvaSwitch(isChecked: Boolean) {
            try {
                Shareds(context).putBoolean(context.getString(R.string.TAG_USA_FALA), isChecked)
                itens?.let {
                    itens.get(adapterPosition).habilitado = isChecked
                    notifyItemChanged(adapterPosition)
                }
            } catch (e: Exception) {
                Log.e("salvaSwitch", e.toString())
            }
        }

        override fun onClick(v: View?) {
            try {
                if (v != null && v.id == constraint.id)
                    itens?.let {itens.get(adapterPosition)?.let {
                        callBack(adapterPosition, it, Constants.CLICK_SELECIONA_REGISTRO)
                    }}

            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            itens?.let { itens.get(position)?.let {item ->
                holder.imagem.setImageResource(item.imgaem)
                holder.titulo.setText(item.titulo)
                // Example: with three items, positions 0 and 2 show text with the click_lista
                // background. Position 1 shows the switch, checked from habilitado, on a plain
                // fundoCard colour.
                if(position == 1){
                    holder.descricao.visibility = View.GONE
                    holder.switch.visibility = View.VISIBLE
                    holder.switch.isChecked = item.habilitado
                    holder.switch.setText(item.descricao)
                    holder.constraint.setBackgroundColor(ContextCompat.getColor(context, R.color.fundoCard))
                }else {
                    holder.descricao.setText(item.descricao)
                    holder.descricao.visibility = View.VISIBLE
                    holder.switch.visibility = View.GONE
                    holder.constraint.setBackgroundResource(R.drawable.click_lista)
                }
            }}
        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerConfiguracoes.ViewHolder {
        context = parent.context
        binding = CardConfigsBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Requires itens to be non-null, since the !! throws otherwise.
        return itens!!.size
    }

}

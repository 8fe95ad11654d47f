/*
 * Lists Tema items as labelled switches and reports each user toggle to callBack with the
 * position, the theme and the new checked state. The switch comes from the binding field that
 * onCreateViewHolder fills just before building the holder. The owner calls atualizaRegistro to
 * write the resulting notificacao value back into the list.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.zalbelia.puxaassunto.databinding.CardNotificacaoBinding
import com.zalbelia.puxaassunto.models.Tema

class RecyclerNotificacao(private val temas: ArrayList<Tema>?, val callBack: (Int, Tema, Boolean) -> Unit) :
    RecyclerView.Adapter<RecyclerNotificacao.ViewHolder>() {

    lateinit var context: Context
    lateinit var binding: CardNotificacaoBinding

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CompoundButton.OnCheckedChangeListener {
        /**
         * This reads the adapter's binding, which at construction is the card inflated just
         * before.
         */
        val switch: SwitchMaterial = binding.switchCardNotificacao

        init {
            switch.setOnCheckedChangeListener(this)
        }

        override fun onCheckedChanged(p0: CompoundButton?, check: Boolean) {
            if (p0 == null) return
            // onBindViewHolder sets isChecked with this listener detached. Checking a theme
            // already at notificacao 1 is skipped.
            val tema = temas?.get(adapterPosition) ?: return
            // Turning a switch off is always reported. A theme at notificacao 0 switched on calls
            // back with true, and one at 1 switched off calls back with false.
            if(tema.notificacao == 1 && check)
                return
            callBack(adapterPosition, tema, check)
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val tema = temas?.get(position)
            if (tema != null) {
                holder.switch.text = tema.descricao ?: ""
                // Without this, setting isChecked on a recycled holder would run onCheckedChanged
                // and send a callback for a change the user never made.
                holder.switch.setOnCheckedChangeListener(null)
                holder.switch.isChecked = (tema.notificacao == 1)
                holder.switch.setOnCheckedChangeListener(holder)
            }
        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        binding = CardNotificacaoBinding.inflate(LayoutInflater.from(context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return temas?.size!!
    }

    fun atualizaRegistro(notifica: Int, position: Int) {
        try {
            if(temas?.get(position) != null)
                // Only the model changes, and no notify call follows, so the row is not rebound
                // and the switch keeps the state the user set.
                temas[position].notificacao = notifica
        }
        catch (e: Exception) {
            Log.e("atualizaRegistro", e.toString())
        }
    }

}

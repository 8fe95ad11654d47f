/*
 * Shows pending server phrases as editable cards, each with phrase text, author and a theme label.
 * Typing in either field writes straight into the matching FraseServidor in the shared list, so
 * the object handed to callBack already carries the edits. The host learns of clicks only through
 * callBack, tagged CLICK_EDITA_REGISTRO for the change button once the phrase is checked
 * non-blank, or CLICK_SELECIONA_REGISTRO for the theme label. The host then pushes results back
 * through atualizaRegistro, atualizaTemaRegistro or addRange, which change the list and notify
 * RecyclerView.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.databinding.CardSugestaoBinding
import com.zalbelia.puxaassunto.models.FraseServidor
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.utils.Constants

/**
 * frases is the live backing list: the adapter and its holders change it in place, so the caller's
 * reference to the same list sees every edit.
 */
class RecyclerSugestoesPendentes(private val frases: ArrayList<FraseServidor>,
                                 val callBack:(posicao: Int, frase: FraseServidor, tipo:Int) -> Unit) : RecyclerView.Adapter<RecyclerSugestoesPendentes.ViewHolder>() {

    /**
     * Both are set in onCreateViewHolder just before each ViewHolder is built; binding always
     * refers to the most recently inflated card.
     */
    lateinit var context: Context
    lateinit var binding: CardSugestaoBinding


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * These views are read from the adapter-level binding during construction, which is why
         * onCreateViewHolder must assign binding before calling this constructor.
         */
        val edtFrase = binding.edtFrase
        val edtAutor = binding.edtAutor
        val tvTema = binding.tvTema
        val btnAlterar = binding.btnAlterar

        override fun onClick(v: View?) {
            try {
                if (v != null) {
                    // One listener serves both clickable views, and they are told apart by view
                    // id.
                    if (v.id == btnAlterar.id) {
                        alteraFrase()
                    } else if (v.id == tvTema.id) {
                        // theme selection requested for this item
                        callBack(adapterPosition, frases[adapterPosition], Constants.CLICK_SELECIONA_REGISTRO)
                    }
                }
            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

        private fun alteraFrase() {
            try {
                // Whitespace-only text counts as empty: for example "   " trims to "", so the
                // error is shown and the callback is not fired.
                if (edtFrase.text.toString().trim().isEmpty()) {
                    edtFrase.error = context.getString(R.string.vazioOuInvalido)
                    edtFrase.requestFocus()
                    return
                }
                // update of the phrase requested for this item
                callBack(adapterPosition, frases[adapterPosition], Constants.CLICK_EDITA_REGISTRO)
            } catch (e: Exception) {
                Log.e("alteraFrase", e.toString())
            }
        }

        init {
            btnAlterar.setOnClickListener(this)
            tvTema.setOnClickListener(this)

            edtFrase.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Writes the current text back into the list item at the holder's current
                    // position; setText in onBindViewHolder also triggers this.
                    frases[adapterPosition].texto = s.toString()
                }
            })

            edtAutor.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Does the same write-back for the author field, so frases stays in step with
                    // what the user typed.
                    frases[adapterPosition].autor = s.toString()
                }
            })
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Any exception during binding, such as an out-of-range position, is logged, and the
            // holder keeps what it showed before.
            val registro = frases[position]
            holder.edtAutor.setText(registro.autor)
            holder.edtFrase.setText(registro.texto)

            // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
            // icon; it is tinted only when one is set.
            val icone = holder.tvTema.compoundDrawables.getOrNull(2)
            if (icone != null) {
                icone.setTint(ContextCompat.getColor(context, R.color.textoPrimario))
            }
            holder.tvTema.text = registro.tema?.descricao
        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // This is assigned before the ViewHolder is built because the holder's fields read binding
        // while it is being constructed.
        binding = CardSugestaoBinding.inflate(LayoutInflater.from(context))
        val itemAdicionaFraseView = binding.root
        return ViewHolder(itemAdicionaFraseView)
    }

    /**
     * Inserts itens starting at position and notifies only that range. For example, 3 items at
     * position 2 refresh positions 2 to 4; a position past the end throws and is only logged.
     */
    fun addRange(itens: ArrayList<FraseServidor>, position: Int) {
        try {
            frases.addAll(position, itens)
            notifyItemRangeInserted(position, itens.size)
        } catch (e: Exception) {
            Log.e("addRange", e.toString())
        }
    }

    /**
     * Replaces the whole item and rebinds only that row.
     */
    fun atualizaRegistro(frase: FraseServidor, position: Int) {
        try {
            frases[position] = frase
            notifyItemChanged(position)
        } catch (e: Exception) {
            Log.e("atualizaRegistro", e.toString())
        }
    }

    /**
     * Sets the tema object and its id together on the item, then redraws the row so the new
     * description appears.
     */
    fun atualizaTemaRegistro(tema: Tema, position: Int) {
        try {
            frases[position].tema = tema
            frases[position].tema_id = tema.id
            notifyItemChanged(position)
        } catch (e: Exception) {
            Log.e("atualizaRegistro", e.toString())
        }
    }


    override fun getItemCount() = frases.size
}

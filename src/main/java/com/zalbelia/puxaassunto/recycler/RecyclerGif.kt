/*
 * Shows GifMedia items as animated image cards and passes the tapped item to callBack. Each holder
 * takes its image view from the binding field that onCreateViewHolder fills just before building
 * it. Each bind loads the item's tinygif URL into that view through Ion.
 */
package com.zalbelia.puxaassunto.recycler

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.AnimateGifMode
import com.makeramen.roundedimageview.RoundedImageView
import com.zalbelia.puxaassunto.databinding.CardGifBinding
import com.zalbelia.puxaassunto.models.GifMedia

class RecyclerGif(private val itens: ArrayList<GifMedia>, val callBack: (GifMedia) -> Unit) :
    RecyclerView.Adapter<RecyclerGif.ViewHolder>() {

    lateinit var context: Context
    lateinit var binding: CardGifBinding

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * This reads the binding that was just inflated in onCreateViewHolder, before the next
         * card replaces it.
         */
        val imagem: RoundedImageView = binding.imagem

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            if (p0 == null) return
            try {
                when (p0.id) {
                    // The only listener is on itemView, so p0 is itemView and this branch is the
                    // one that runs.
                    itemView.id -> {
                        // An out-of-range adapterPosition throws here, and the catch logs it with
                        // no callback.
                        callBack(this@RecyclerGif.itens[adapterPosition])
                    }
                }
            } catch (e: Exception) {
                Log.e("ViewHolder.onClick", e.toString())
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val gif = itens[position]
            val url = gif.tinygif?.url
            // The GIF is animated and center-cropped, and each bind starts a new load into the
            // recycled view.
            Ion.with(holder.imagem).animateGif(AnimateGifMode.ANIMATE).centerCrop()
                .load(url)

        } catch (e: Exception) {
            Log.e("onBindViewHolder", e.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        binding = CardGifBinding.inflate(LayoutInflater.from(context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return itens.size
    }

    fun addRange(itensAdd: ArrayList<GifMedia>, position: Int) {
        try {
            itens.addAll(position, itensAdd)
            // The inserted range starts at position and is as long as the added list, so the
            // RecyclerView shifts later rows just as the list shifted.
            notifyItemRangeInserted(position, itensAdd.size)
        }
        catch (e: Exception) {
            Log.e("addRange", e.toString())
        }
    }
}

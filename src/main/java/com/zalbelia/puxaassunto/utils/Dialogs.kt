/*
 * Manages one AlertDialog at a time, held in ad and built from an inflated custom layout. Each
 * alert* method cancels the previous dialog before creating and showing a new one. After
 * alertLayout shows its dialog, it hides both buttons. Callers then reveal the buttons with
 * setNegative, setPositive and setCloseButton, which find views through ad and so work only after
 * a dialog has been shown. isLoading records whether the transparent loading dialog is currently
 * up.
 */
package com.zalbelia.puxaassunto.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zalbelia.puxaassunto.R

class Dialogs(val context: Context) {
    /**
     * Replaced by every alert* call; the button setters use ad!!, which throws if no dialog was
     * ever created, and that exception is logged.
     */
    var ad: AlertDialog? = null
    /**
     * Set to true only by alertLoad(viewGroup); cancelAd resets it, so the text variant and
     * alertLayout leave it false.
     */
    var isLoading = false

    fun alertLayout(
        layout: Int, titulo: String?,
        texto: String?, viewGroup: ViewGroup?, cancelable: Boolean = true,
    ) {
        cancelAd()
        ad = AlertDialog.Builder(context).create()
        //CARREGA O VISUAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so viewGroup (which may be null) supplies only layout parameters,
        // and setView attaches the view.
        val viewDetalhes: View = inflater.inflate(layout, viewGroup, false)
        ad!!.setView(viewDetalhes)
        // If the layout has no alert_titulo, findViewById returns null and the assignment throws;
        // the exception is logged, so layouts without a title still work.
        try { //titulo
            if (titulo != null) {
                val tv_titulo = viewDetalhes.findViewById<TextView>(R.id.alert_titulo)
                tv_titulo.text = titulo
            }
        } catch (e: Exception) {
            Log.e("titulonullAlert_Layout", e.toString())
        }
        try { //texto
            if (texto != null) {
                val tv_conteudo_texto = viewDetalhes.findViewById<TextView>(R.id.alert_texto)
                tv_conteudo_texto.text = texto
                tv_conteudo_texto.visibility = View.VISIBLE
            } else {
                val tv_conteudo_texto = viewDetalhes.findViewById<TextView>(R.id.alert_texto)
                tv_conteudo_texto.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("textonullAlert_Layout", e.toString())
        }


        // When false, both the back key and a tap outside the dialog are ignored.
        ad!!.setCancelable(cancelable)

        // The zoom animation and the transparent window background let the layout's own shape show
        // without the default frame.
        if (ad!!.window != null) {
            ad!!.window!!.attributes.windowAnimations = R.style.Theme_PuxaAssunto_DialogZoom
            val background = ColorDrawable(Color.TRANSPARENT)
            ad!!.window!!.setBackgroundDrawable(background)
        }
        // show has to come before the setNegative and setPositive calls below, because they look
        // up the buttons inside the shown dialog.
        ad!!.show()


        // A null listener takes the hide branch. If the layout lacks a button, check throws and
        // the error is only logged.
        setNegative(null, null)
        setPositive(null, null)


        //os botoes negativo e positivo sao escondidos, para serem exibidos com as chamadas
        //setNegative e setPositive.
    }

    fun alertLoad(viewGroup: ViewGroup?) {
        cancelAd()
        ad = AlertDialog.Builder(context).create()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewDetalhes: View = inflater.inflate(R.layout.alert_load_transparent, viewGroup, false)
        ad!!.setView(viewDetalhes)

        ad!!.setCancelable(false)

        if (ad!!.window != null) {
            ad!!.window!!.attributes.windowAnimations = R.style.Theme_PuxaAssunto_DialogZoom
            val background = ColorDrawable(Color.TRANSPARENT)
            ad!!.window!!.setBackgroundDrawable(background)
        }
        ad!!.show()

        isLoading = true
    }

    /**
     * The safe call skips the text when the layout has no text_texto. This variant does not set
     * isLoading.
     */
    fun alertLoad(sTexto: String?, viewGroup: ViewGroup?) {
        cancelAd()
        ad = AlertDialog.Builder(context).create()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewDetalhes: View = inflater.inflate(R.layout.alert_load, viewGroup, false)
        ad!!.setView(viewDetalhes)

        if (sTexto != null) {
            viewDetalhes.findViewById<TextView>(R.id.text_texto)?.text = sTexto
        }

        ad!!.setCancelable(false)

        if (ad!!.window != null) {
            ad!!.window!!.attributes.windowAnimations = R.style.Theme_PuxaAssunto_DialogZoom
            val background = ColorDrawable(Color.TRANSPARENT)
            ad!!.window!!.setBackgroundDrawable(background)
        }
        ad!!.show()
    }

    fun cancelAd() {
        if (ad != null)
            ad!!.cancel()
        // Cleared even when there is no dialog to cancel.
        isLoading = false
    }

    /**
     * A non-null listener shows the button, and a missing button is skipped silently. A null
     * listener hides it, and there a missing button makes check throw an exception that gets
     * logged.
     */
    fun setCloseButton(onclick: View.OnClickListener?) {
        try {
            val btFechar = ad!!.findViewById<ImageButton>(R.id.alert_btn_fechar)
            if (onclick != null) {
                if (btFechar != null) {
                    btFechar.setOnClickListener(onclick)
                    btFechar.visibility = View.VISIBLE
                }
            } else {
                check(btFechar != null) { "Assertion failed" }
                btFechar.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("setCloseButton", e.toString())
        }
    }


    fun setNegative(titulo: String?, onclick: View.OnClickListener?) {
        try {
            val btNegativo = ad!!.findViewById<Button>(R.id.bt_negativo)
            if (onclick != null) {
                if (btNegativo != null) {
                    // A null titulo sets empty text.
                    btNegativo.setText(titulo)
                    btNegativo.setOnClickListener(onclick)
                    btNegativo.visibility = View.VISIBLE
                }
            } else {
                check(btNegativo != null) { "Assertion failed" }
                btNegativo.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("setNegative", e.toString())
        }
    }

    fun setPositive(titulo: String?, onclick: View.OnClickListener?) {
        try {
            val btPositivo = ad!!.findViewById<Button>(R.id.bt_positivo)
            if (onclick != null) {
                // Unlike setNegative, a missing positive button throws here even when a listener
                // is given; the exception is logged.
                check(btPositivo != null) { "Assertion failed" }
                btPositivo.text = titulo
                btPositivo.setOnClickListener(onclick)
                btPositivo.visibility = View.VISIBLE
            } else {
                check(btPositivo != null) { "Assertion failed" }
                btPositivo.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e("setPositive", e.toString())
        }

    }


}

/*
 * Exercises ActivityImagem, which lays a phrase over a background and shares the result as an
 * image. The screen is built directly from a hand-made Frase. The font is then changed through
 * ActivityFontes' result, the size through a seek bar dialog, the alignment through a list dialog
 * and the background through a colour picker, before the composed picture is shared.
 */
package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jaredrummler.android.colorpicker.ColorPickerView
import com.zalbelia.puxaassunto.models.Frase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ImagemTest {

    private fun abreEditor(): ActivityImagem {
        val frase = Frase()
        frase.codigo = 1201
        frase.texto = "Bom dia! Dormiu bem?"
        frase.autor = "Ana"
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityImagem::class.java)
            .putExtra("frase", Gson().toJson(frase))
        // setup() takes the activity through create, start and resume, so its views are bound when
        // it is returned.
        return Robolectric.buildActivity(ActivityImagem::class.java, intent).setup().get()
    }

    @Test
    fun fonteTamanhoCorECompartilhamento() {
        val editor = abreEditor()
        assertEquals("Bom dia! Dormiu bem?", editor.binding.tvFrase.text.toString())

        // Font: ActivityFontes is started for its result; picking the second row sends it back.
        val fonteAntes = editor.binding.tvFrase.typeface
        editor.binding.btnFonte.performClick()
        val pedido = shadowOf(editor).nextStartedActivityForResult
        // Opening the requested intent, then feeding its result back by hand, stands in for the
        // system's result delivery.
        val fontes: ActivityFontes = Telas.abre(pedido.intent)
        val lista = fontes.findViewById<RecyclerView>(R.id.recycler)
        Telas.espera { lista.findViewHolderForAdapterPosition(1) != null }
        lista.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.constraintTudo).performClick()
        shadowOf(editor).receiveResult(pedido.intent, shadowOf(fontes).resultCode, shadowOf(fontes).resultIntent)
        // assertNotSame only proves that a different Typeface object was set.
        assertNotSame(fonteAntes, editor.binding.tvFrase.typeface)

        // Size: the seek bar of the size dialog sets the phrase's size in sp.
        editor.binding.btnFonteSize.performClick()
        val seekBar = ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.alert_seekbar)
        // Progress 20 gives 30 sp, so the bar counts from 10 sp.
        seekBar.progress = 30 - 10
        val esperado = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, editor.resources.displayMetrics)
        // The expected size is 30 sp converted to pixels for the display's density; the 0.5 margin
        // absorbs rounding.
        assertEquals(esperado, editor.binding.tvFrase.textSize, 0.5f)

        // Alignment: "right" and "left" move the phrase off the centre that its gravity gives.
        for ((opcao, alinhamento) in listOf(2 to View.TEXT_ALIGNMENT_TEXT_END, 0 to View.TEXT_ALIGNMENT_TEXT_START)) {
            editor.binding.btnAlign.performClick()
            val opcoes = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // Option 2 is right and option 0 is left; the click needs the row's view, its position
            // and its id.
            opcoes.performItemClick(opcoes.adapter.getView(opcao, null, opcoes), opcao, opcao.toLong())
            assertEquals(alinhamento, editor.binding.tvFrase.textAlignment)
        }

        // Background colour: the colour picked in the dialog is applied by its save button.
        editor.binding.btnBackgroundColor.performClick()
        val dialogo = ShadowDialog.getLatestDialog()
        dialogo.findViewById<ColorPickerView>(R.id.cpv_color_picker_view).setColor(Color.RED)
        // The picked colour only reaches the background when the save button is pressed.
        dialogo.findViewById<android.view.View>(R.id.bt_positivo).performClick()
        assertEquals(Color.RED, (editor.binding.constraintImagem.background as ColorDrawable).color)

        // Share: the composed image goes out in a chooser as an image stream.
        editor.binding.btnCompartilhar.performClick()
        val chooser = shadowOf(editor).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        @Suppress("DEPRECATION")
        assertNotNull(envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The font screen's result is still OK at the end of the run.
        assertEquals(Activity.RESULT_OK, shadowOf(fontes).resultCode)
    }
}

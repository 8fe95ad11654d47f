/*
 * Drives ActivityCopiar the way the phrase lists open it: a phrase read through FraseAssetDAO is
 * sent as Gson JSON under "frase", along with its list row under "pos". The first case edits and
 * copies the text, resets it, toggles the favourite and checks the result handed back to the
 * caller. It then speaks the phrase, silences it, and reopens the screen with speech turned off in
 * Shareds. The second case checks that a phrase with no author shows its theme instead and copies
 * only the text.
 */
package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.utils.Shareds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CopiarTest {

    /** A phrase of the content database, opened as the lists open it. */
    private fun abreCopiar(contexto: Context, texCod: Int, pos: Int): ActivityCopiar {
        // The extras mirror what the lists send, so the screen rebuilds the Frase from JSON the
        // same way it does in real use.
        val frase = FraseAssetDAO(contexto).buscaPorId(texCod)
        return Telas.abre(
            Intent(contexto, ActivityCopiar::class.java)
                .putExtra("frase", Gson().toJson(frase))
                .putExtra("pos", pos)
        )
    }

    @Test
    fun editaCopiaFavoritaEFala() {
        val inicio = Telas.iniciaInstalacaoNova()
        val copiar = abreCopiar(inicio, 3701, 2)
        val texto = "Não importa o quão devagar você vá, desde que não pare."
        val edt = copiar.findViewById<EditText>(R.id.edt_frase)
        val comAutor = copiar.findViewById<CheckBox>(R.id.check_autor)
        assertEquals(texto, edt.text.toString())
        assertEquals("Confúcio", copiar.findViewById<TextView>(R.id.tv_autor).text.toString())

        // The edited text is copied, with or without the author; reset brings the text back.
        edt.setText("  Não pare. ")
        comAutor.isChecked = false
        copiar.findViewById<View>(R.id.btn_copiar).performClick()
        // Copying trims the surrounding spaces, and with the box unchecked no author line is
        // added.
        assertEquals("Não pare.", Listas.areaDeTransferencia(copiar))
        comAutor.isChecked = true
        copiar.findViewById<View>(R.id.btn_copiar).performClick()
        // With the box checked, the author follows the text on a new line, after "- ".
        assertEquals("Não pare.\n- Confúcio", Listas.areaDeTransferencia(copiar))
        assertEquals(copiar.getString(R.string.fraseCopiada), ShadowToast.getTextOfLatestToast())
        // An emptied text copies nothing, not even the author line.
        edt.setText("")
        copiar.findViewById<View>(R.id.btn_copiar).performClick()
        // Still the earlier clip: copying an empty text left the clipboard as it was.
        assertEquals("Não pare.\n- Confúcio", Listas.areaDeTransferencia(copiar))
        copiar.findViewById<View>(R.id.btn_resetar).performClick()
        assertEquals(texto, edt.text.toString())
        assertEquals(copiar.getString(R.string.fraseRestaurada), ShadowToast.getTextOfLatestToast())

        // Favourite, then unfavourite: icon, message, the stored favourite and the result the
        // list reads back (the phrase and its row).
        val favoritar = copiar.findViewById<ImageView>(R.id.btn_favoritar)
        for ((favorita, icone, msg) in listOf(
            Triple(true, R.drawable.ic_favorite, R.string.mensagemSalvaFavorita),
            Triple(false, R.drawable.ic_favorite_border, R.string.mensagemDesfavoritada),
        )) {
            // Each pass clicks once, so the first pass favourites the phrase and the second undoes
            // it. Each time the icon, the toast, the FavoritasDAO row and the result intent must
            // all agree.
            favoritar.performClick()
            assertEquals(icone, shadowOf(favoritar.drawable).createdFromResId)
            assertEquals(copiar.getString(msg), ShadowToast.getTextOfLatestToast())
            assertEquals(favorita, FavoritasDAO(copiar).buscaPorTexto(3701, 37) != null)
            assertEquals(Activity.RESULT_OK, shadowOf(copiar).resultCode)
            val resultado = shadowOf(copiar).resultIntent
            assertEquals(favorita, Gson().fromJson(resultado.getStringExtra("frase"), Frase::class.java).favorita)
            // The position given when opening comes back unchanged, so the list can tell which row
            // to refresh.
            assertEquals(2, resultado.getIntExtra("pos", -1))
        }

        // Speech (on unless turned off in the settings): speaks the phrase and its author, and
        // stops.
        val falar = copiar.findViewById<View>(R.id.btn_falar)
        assertEquals(View.VISIBLE, falar.visibility)
        falar.performClick()
        val tts = Shadow.extract<ShadowTextToSpeech>(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // After the reset, what is spoken is the full original text, then a space, then the
        // author.
        assertEquals("$texto Confúcio", tts.lastSpokenText)
        copiar.findViewById<View>(R.id.btn_mudo).performClick()
        assertTrue(tts.isStopped)

        // Speech off (the settings' switch key): both buttons are hidden.
        Shareds(copiar).putBoolean(copiar.getString(R.string.TAG_USA_FALA), false)
        // The switch is read as the screen opens, so a fresh instance is needed to see the buttons
        // hidden.
        val semFala = abreCopiar(inicio, 3701, 2)
        assertEquals(View.INVISIBLE, semFala.findViewById<View>(R.id.btn_falar).visibility)
        assertEquals(View.INVISIBLE, semFala.findViewById<View>(R.id.btn_mudo).visibility)
    }

    @Test
    fun fraseSemAutorMostraOTemaECopiaSoOTexto() {
        val inicio = Telas.iniciaInstalacaoNova()
        val copiar = abreCopiar(inicio, 3703, 0)
        // With no author, the author field shows the theme name, and checking the author box adds
        // nothing to the copy.
        assertEquals("Motivação", copiar.findViewById<TextView>(R.id.tv_autor).text.toString())
        copiar.findViewById<CheckBox>(R.id.check_autor).isChecked = true
        copiar.findViewById<View>(R.id.btn_copiar).performClick()
        assertEquals("Quem sabe faz a hora, não espera acontecer.", Listas.areaDeTransferencia(copiar))
    }
}

package com.zalbelia.puxaassunto

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.jaredrummler.android.colorpicker.ColorPickerView
import com.zalbelia.puxaassunto.databinding.ActivityImagemBinding
import com.zalbelia.puxaassunto.databinding.AlertColorPickerBinding
import com.zalbelia.puxaassunto.databinding.AlertSeekbarBinding
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.CompartilhaImagem
import kotlin.math.roundToInt

/**
 * Shows the phrase received in the "frase" extra as an image: font, font size, background and
 * text colour, alignment, author shown or hidden and the position of phrase and author can be
 * changed, and the composed image (constraintImagem) is shared as a PNG.
 * Every handler goes through the listener classes (ImagemClickListener, ImagemTouchListener,
 * ColorPickerClickListener, CheckedChangeListener and ActivityCallbackDispatcher), which call the
 * static members of the companion.
 */
class ActivityImagem : AppCompatActivity() {

    internal lateinit var binding: ActivityImagemBinding
    internal var frase: Frase? = null

    // One dialog of each kind; the cancel handlers close the matching one.
    internal var alertAlinhamento: AlertDialog? = null
    internal var alertTamanho: AlertDialog? = null
    internal var alertCorFundo: AlertDialog? = null
    internal var alertCorTexto: AlertDialog? = null

    // Current values, used to open the dialogs at what the image shows now. tamanhoFonte is in sp.
    internal var tamanhoFonte = TAMANHO_PADRAO
    internal var corFundo = Color.WHITE
    internal var corTexto = Color.BLACK

    // Distance between the finger and the view's translation while dragging.
    internal var toqueX = 0f
    internal var toqueY = 0f

    /**
     * ActivityFontes returns the chosen font as the Int extra "fonte"; the dispatcher's action 4
     * hands the result to onActivityResult below.
     */
    @Suppress("UNCHECKED_CAST")
    internal val activityResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityCallbackDispatcher(this, 4) as ActivityResultCallback<ActivityResult>
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImagemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPress()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            pegaFrase()
            exibeFrase()
            valoresIniciais()

            binding.btnFonte.setOnClickListener(ImagemClickListener(this, 1))
            binding.btnFonteSize.setOnClickListener(ImagemClickListener(this, 2))
            binding.btnBackgroundColor.setOnClickListener(ImagemClickListener(this, 3))
            binding.btnTextColor.setOnClickListener(ImagemClickListener(this, 4))
            binding.btnAlign.setOnClickListener(ImagemClickListener(this, 5))
            binding.btnCompartilhar.setOnClickListener(ImagemClickListener(this, 6))
            binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
            binding.tvFrase.setOnTouchListener(ImagemTouchListener(this, 0))
            binding.tvAutor.setOnTouchListener(ImagemTouchListener(this, 1))

            banner()
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    private fun banner() {
        try {
            MobileAds.initialize(this)
            Ads().inicializa().iniciaBanner(binding.bannerview, this, "BANNER_AD_UNIT_ID")
        } catch (e: Exception) {
            Log.e("banner", e.toString())
        }
    }

    private fun backPress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            finish()
        }
    }

    private fun pegaFrase() {
        try {
            if (intent != null && intent.hasExtra("frase")) {
                frase = Gson().fromJson(intent.getStringExtra("frase"), Frase::class.java)
            }
        } catch (e: Exception) {
            Log.e("pegaFrase", e.toString())
        }
    }

    /**
     * The author falls back to the theme description, as ActivityCopiar shows it. The author is
     * shown at start, and the check box follows it.
     */
    private fun exibeFrase() {
        try {
            binding.tvFrase.text = frase?.texto
            val autor = if (frase?.autor.isNullOrEmpty()) frase?.tema?.descricao ?: "" else frase!!.autor
            binding.tvAutor.text = autor
            binding.checkBox.isChecked = true
            binding.tvAutor.visibility = View.VISIBLE
        } catch (e: Exception) {
            Log.e("exibeFrase", e.toString())
        }
    }

    /**
     * Reads the size and colours the layout gives, so the dialogs open at what is shown.
     */
    @Suppress("DEPRECATION")
    private fun valoresIniciais() {
        try {
            tamanhoFonte = (binding.tvFrase.textSize / resources.displayMetrics.scaledDensity).roundToInt()
            corTexto = binding.tvFrase.currentTextColor
            val fundo = binding.constraintImagem.background
            if (fundo is ColorDrawable) corFundo = fundo.color
        } catch (e: Exception) {
            Log.e("valoresIniciais", e.toString())
        }
    }

    /**
     * Styled like the alerts of utils/Dialogs: zoom animation and transparent window, so the
     * layout's own background is what is seen.
     */
    private fun mostraAlerta(view: View): AlertDialog {
        val alerta = AlertDialog.Builder(this).create()
        alerta.setView(view)
        if (alerta.window != null) {
            alerta.window!!.attributes.windowAnimations = R.style.Theme_PuxaAssunto_DialogZoom
            alerta.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        alerta.show()
        return alerta
    }

    internal fun abreFontes() {
        try {
            activityResult.launch(Intent(this, ActivityFontes::class.java))
        } catch (e: Exception) {
            Log.e("abreFontes", e.toString())
        }
    }

    /**
     * The size follows the seek bar as it moves (TAMANHO_MINIMO to TAMANHO_MAXIMO sp); the one
     * button and the close button only close the dialog.
     */
    internal fun alertaTamanhoFonte() {
        try {
            val alerta = AlertSeekbarBinding.inflate(layoutInflater)
            alerta.alertTitulo.text = getString(R.string.imagem_titulo_tamanho)
            alerta.alertTexto.text = getString(R.string.imagem_valor_tamanho, tamanhoFonte)
            alerta.alertSeekbar.max = TAMANHO_MAXIMO - TAMANHO_MINIMO
            alerta.alertSeekbar.progress = tamanhoFonte.coerceIn(TAMANHO_MINIMO, TAMANHO_MAXIMO) - TAMANHO_MINIMO
            alerta.alertSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    val tamanho = progress + TAMANHO_MINIMO
                    aplicaTamanho(tamanho)
                    alerta.alertTexto.text = getString(R.string.imagem_valor_tamanho, tamanho)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            alerta.botoes.btPositivo.text = getString(R.string.imagem_ok)
            alerta.botoes.btPositivo.setOnClickListener(ImagemClickListener(this, 7))
            alerta.botoes.btNegativo.visibility = View.GONE
            alerta.alertBtnFechar.setOnClickListener(ImagemClickListener(this, 7))
            alerta.alertBtnFechar.visibility = View.VISIBLE
            alertTamanho = mostraAlerta(alerta.root)
        } catch (e: Exception) {
            Log.e("alertaTamanhoFonte", e.toString())
        }
    }

    internal fun aplicaTamanho(tamanho: Int) {
        try {
            tamanhoFonte = tamanho
            binding.tvFrase.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho.toFloat())
        } catch (e: Exception) {
            Log.e("aplicaTamanho", e.toString())
        }
    }

    /**
     * fundo true: background colour (action 0 of ColorPickerClickListener, cancel 8); false: text
     * colour (action 1, cancel 9). The colour is applied only by the positive button.
     */
    internal fun alertaCor(fundo: Boolean) {
        try {
            val alerta = AlertColorPickerBinding.inflate(layoutInflater)
            val corAtual = if (fundo) corFundo else corTexto
            alerta.alertTitulo.text =
                getString(if (fundo) R.string.imagem_titulo_cor_fundo else R.string.imagem_titulo_cor_texto)
            alerta.cpvColorPanelOld.color = corAtual
            alerta.cpvColorPanelNew.color = corAtual
            alerta.cpvColorPickerView.setColor(corAtual)
            alerta.cpvColorPickerView.setOnColorChangedListener { novaCor ->
                alerta.cpvColorPanelNew.color = novaCor
            }
            val cancela = ImagemClickListener(this, if (fundo) 8 else 9)
            alerta.botoes.btPositivo.text = getString(R.string.salvar)
            alerta.botoes.btPositivo.setOnClickListener(
                ColorPickerClickListener(alerta.cpvColorPickerView, this, if (fundo) 0 else 1)
            )
            alerta.botoes.btNegativo.text = getString(R.string.cancelar)
            alerta.botoes.btNegativo.setOnClickListener(cancela)
            alerta.alertBtnFechar.setOnClickListener(cancela)
            alerta.alertBtnFechar.visibility = View.VISIBLE
            if (fundo) alertCorFundo = mostraAlerta(alerta.root)
            else alertCorTexto = mostraAlerta(alerta.root)
        } catch (e: Exception) {
            Log.e("alertaCor", e.toString())
        }
    }

    /**
     * A plain list dialog: left, centre, right. Picking an item closes it; its cancel button goes
     * through ImagemClickListener action 0.
     */
    internal fun alertaAlinhamento() {
        try {
            val opcoes = arrayOf(
                getString(R.string.imagem_alinha_esquerda),
                getString(R.string.imagem_alinha_centro),
                getString(R.string.imagem_alinha_direita)
            )
            val alerta = AlertDialog.Builder(this)
                .setTitle(getString(R.string.imagem_titulo_alinhamento))
                .setItems(opcoes) { _, which -> aplicaAlinhamento(which) }
                .setNegativeButton(getString(R.string.cancelar), null)
                .create()
            alertAlinhamento = alerta
            alerta.show()
            alerta.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener(ImagemClickListener(this, 0))
        } catch (e: Exception) {
            Log.e("alertaAlinhamento", e.toString())
        }
    }

    internal fun aplicaAlinhamento(opcao: Int) {
        try {
            binding.tvFrase.textAlignment = when (opcao) {
                0 -> View.TEXT_ALIGNMENT_TEXT_START
                2 -> View.TEXT_ALIGNMENT_TEXT_END
                else -> View.TEXT_ALIGNMENT_CENTER
            }
        } catch (e: Exception) {
            Log.e("aplicaAlinhamento", e.toString())
        }
    }

    companion object {
        private const val TAMANHO_MINIMO = 10
        private const val TAMANHO_MAXIMO = 60
        private const val TAMANHO_PADRAO = 20

        /**
         * Dispatcher action 4: the font chosen in ActivityFontes goes to the phrase and the author.
         */
        @JvmStatic
        fun onActivityResult(activity: ActivityImagem, result: ActivityResult) {
            try {
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK && data != null && data.hasExtra("fonte")) {
                    val typeface = ResourcesCompat.getFont(activity, data.getIntExtra("fonte", 0))
                    activity.binding.tvFrase.typeface = typeface
                    activity.binding.tvAutor.typeface = typeface
                }
            } catch (e: Exception) {
                Log.e("onActivityResult", e.toString())
            }
        }

        /** CheckedChangeListener action 0: the check box shows or hides the author. */
        @JvmStatic
        fun onAuthorVisibilityChanged(activity: ActivityImagem, button: CompoundButton, isChecked: Boolean) {
            try {
                activity.binding.tvAutor.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            } catch (e: Exception) {
                Log.e("onAuthorVisibility", e.toString())
            }
        }

        /** ColorPickerClickListener action 0: the picked colour becomes the image background. */
        @JvmStatic
        fun applyBackgroundColor(picker: ColorPickerView, activity: ActivityImagem, view: View) {
            try {
                val cor = picker.color
                activity.corFundo = cor
                activity.binding.constraintImagem.setBackgroundColor(cor)
                activity.alertCorFundo?.dismiss()
            } catch (e: Exception) {
                Log.e("applyBackgroundColor", e.toString())
            }
        }

        /** ColorPickerClickListener other actions: the picked colour goes to phrase and author. */
        @JvmStatic
        fun applyTextColor(picker: ColorPickerView, activity: ActivityImagem, view: View) {
            try {
                val cor = picker.color
                activity.corTexto = cor
                activity.binding.tvFrase.setTextColor(cor)
                activity.binding.tvAutor.setTextColor(cor)
                activity.alertCorTexto?.dismiss()
            } catch (e: Exception) {
                Log.e("applyTextColor", e.toString())
            }
        }

        /** ImagemClickListener action 0. */
        @JvmStatic
        fun onAlignDialogCancel(activity: ActivityImagem, view: View) {
            activity.alertAlinhamento?.dismiss()
        }

        /** ImagemClickListener action 1 (btnFonte). */
        @JvmStatic
        fun onFontClick(activity: ActivityImagem, view: View) {
            activity.abreFontes()
        }

        /** ImagemClickListener action 2 (btnFonteSize). */
        @JvmStatic
        fun onFontSizeClick(activity: ActivityImagem, view: View) {
            activity.alertaTamanhoFonte()
        }

        /** ImagemClickListener action 3 (btnBackgroundColor). */
        @JvmStatic
        fun onBackgroundColorClick(activity: ActivityImagem, view: View) {
            activity.alertaCor(true)
        }

        /** ImagemClickListener action 4 (btnTextColor). */
        @JvmStatic
        fun onTextColorClick(activity: ActivityImagem, view: View) {
            activity.alertaCor(false)
        }

        /** ImagemClickListener action 5 (btnAlign). */
        @JvmStatic
        fun onAlignClick(activity: ActivityImagem, view: View) {
            activity.alertaAlinhamento()
        }

        /**
         * ImagemClickListener action 6 (btnCompartilhar): the image area as drawn now, named after
         * the phrase's codigo.
         */
        @JvmStatic
        fun onShareClick(activity: ActivityImagem, view: View) {
            try {
                CompartilhaImagem.compartilharImagem(
                    activity,
                    activity.binding.constraintImagem,
                    activity.frase?.codigo ?: 0
                )
            } catch (e: Exception) {
                Log.e("onShareClick", e.toString())
            }
        }

        /** ImagemClickListener action 7. */
        @JvmStatic
        fun onFontSizeDialogCancel(activity: ActivityImagem, view: View) {
            activity.alertTamanho?.dismiss()
        }

        /** ImagemClickListener action 8. */
        @JvmStatic
        fun onBackgroundDialogCancel(activity: ActivityImagem, view: View) {
            activity.alertCorFundo?.dismiss()
        }

        /** ImagemClickListener any other action. */
        @JvmStatic
        fun onTextColorDialogCancel(activity: ActivityImagem, view: View) {
            activity.alertCorTexto?.dismiss()
        }

        /** ImagemTouchListener action 0: drags the phrase. */
        @JvmStatic
        fun onFraseTouch(activity: ActivityImagem, view: View, event: MotionEvent): Boolean {
            return arrasta(activity, view, event)
        }

        /** ImagemTouchListener other actions: drags the author. */
        @JvmStatic
        fun onAutorTouch(activity: ActivityImagem, view: View, event: MotionEvent): Boolean {
            return arrasta(activity, view, event)
        }

        /**
         * Moves the view with the finger through translationX/Y, kept inside its parent (the image
         * area) once that is laid out. The scroll view is kept from taking the gesture.
         */
        private fun arrasta(activity: ActivityImagem, view: View, event: MotionEvent): Boolean {
            try {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        activity.toqueX = event.rawX - view.translationX
                        activity.toqueY = event.rawY - view.translationY
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        var x = event.rawX - activity.toqueX
                        var y = event.rawY - activity.toqueY
                        val area = view.parent as? View
                        if (area != null && area.width > 0 && area.height > 0) {
                            x = limita(x, -view.left.toFloat(), (area.width - view.right).toFloat())
                            y = limita(y, -view.top.toFloat(), (area.height - view.bottom).toFloat())
                        }
                        view.translationX = x
                        view.translationY = y
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            } catch (e: Exception) {
                Log.e("arrasta", e.toString())
            }
            return true
        }

        /** A view larger than the area is not held back. */
        private fun limita(valor: Float, minimo: Float, maximo: Float): Float {
            return if (maximo < minimo) valor else valor.coerceIn(minimo, maximo)
        }
    }
}

/*
 * Shows and shares a GIF that another screen passes in as JSON in the "gif" extra. onCreate
 * inflates the layout and calls init, which parses the GIF and starts the download, either
 * directly or after a storage permission request on older Android versions. salvaGif writes the
 * file with Ion, and onGifSaved either shows an error dialog or hides the progress bar, reveals
 * the share button and loads the file with Glide. Tapping share reports the share to Tenor and
 * then opens the system chooser with a FileProvider URI for the saved file.
 */
package com.zalbelia.puxaassunto

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.koushikdutta.ion.Ion
import com.zalbelia.puxaassunto.databinding.ActivityCompartilhaGifBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.GifMedia
import com.zalbelia.puxaassunto.utils.Constants
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast

import java.io.File
import java.util.Locale

class ActivityCompartilhaGif : AppCompatActivity() {
    private lateinit var binding: ActivityCompartilhaGifBinding
    private lateinit var dialogs: Dialogs
    /**
     * Local file of the downloaded GIF; it stays empty until onGifSaved reports a successful
     * download.
     */
    private var path = ""
    /**
     * Parsed from the intent extra by pegaGif; salvaGif and enviaGif both read it, so it must be
     * set before they run.
     */
    private var gif: GifMedia? = null

    private fun backPress() {
        // From Tiramisu on, the back press goes through the dispatcher so registered back
        // callbacks still apply; older versions simply finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackPressedDispatcher.onBackPressed()
        else
            finish()
    }

    // Carrega o GIF baixado
    private fun carregaGifBaixado(path: String) {
        try {
            this.path = path
            // Remembers the path first so enviaGif shares the same file that Glide displays.
            Glide.with(this).asGif().load(path).fitCenter().into(binding.imagem)
        } catch (e: Exception) {
            Log.e("carregaGifBaixado", e.toString())
        }
    }

    // Abre uma janela do sistema para o compartilhamento do GIF
    private fun enviaGif() {
        try {
            // Runs before the file check, so the Tenor report is sent even when no chooser opens.
            registraGif(gif?.id)

            val arquivo = File(path)
            val arquivoGif =
                FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", arquivo)

            if (arquivo.exists()) {
                val intent = Intent(Intent.ACTION_SEND)
                // The stream extra carries a content URI rather than a raw path, so the receiving
                // app reads the file through the provider.
                intent.type = "image/gif"
                intent.putExtra(Intent.EXTRA_STREAM, arquivoGif)
                this.startActivity(Intent.createChooser(intent, getString(R.string.compartilharPor)))
            }
        } catch (e: Exception) {
            Log.e("enviaGif", e.toString())
        }
    }

    // Inicia os elementos (layout)
    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)

            dialogs = Dialogs(this)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // Must come before salvaGif, which dereferences gif.
            pegaGif()

            // From Q on, the file goes to internal storage and needs no permission; older versions
            // must first ask for storage access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                salvaGif()
            else
                verificaPermissao()

            binding.btnCompartilhar.setOnClickListener(::onShareClick)
        } catch (e: Exception) {
            Log.e("init", e.toString())
        }
    }

    // Click do botao de cancelar do alerta de erro
    private fun onCancelAdClick(radioView: View) {
        dialogs.cancelAd()
    }

    // Click de compartilhar o GIF
    private fun onShareClick(v: View) {
        enviaGif()
    }

    // Monta parâmetros da conexão
    private fun montaParams(id: Int?): Map<String, List<String>> {
        // Keys and values are built as parallel lists in the same order, so the key at each index
        // pairs with the value at that index in getMapParams.
        try {
            val keys = mutableListOf<String>()
            val values = mutableListOf<String>()
            keys.add("key")
            values.add("YOUR_TENOR_API_KEY")
            keys.add("anon_id")
            values.add(Shareds(this).getString(getString(R.string.anon_id_tenor)))
            keys.add("locale")
            // Sends the device language tag, for example "pt-BR".
            values.add(Locale.getDefault().toLanguageTag())
            keys.add("id")
            values.add(id.toString())

            return Connections.getMapParams(keys, values)
        } catch (e: Exception) {
            Log.e("montaParams", e.toString())
        }
        // Reached only after an exception, so the request is then sent with no parameters.
        return hashMapOf()
    }

    // Pega gif para compartilhar
    private fun pegaGif() {
        try {
            // Without the extra, gif stays null and salvaGif later fails on its non-null
            // assertion.
            if (intent != null && intent.hasExtra("gif"))
                gif = Gson().fromJson(intent.getStringExtra("gif"), GifMedia::class.java)
        } catch (e: Exception) {
            Log.e("pegaGif", e.toString())
        }
    }

    // Após o GIF ser salvo é passado o caminho pra essa função
    // para ele ser carregado
    private fun onGifSaved(finalPath: String, e: Exception?, result: File?) {
        if (e != null) {
            // On a failed download, the progress bar stays visible and the share button remains
            // hidden while the error dialog is shown.
            dialogs.alertLayout(R.layout.alert_titulo_texto, getString(R.string.opss), getString(R.string.erroCarregaDados), binding.root)
            dialogs.setNegative(
                getString(R.string.cancelar)
            ) { onCancelAdClick(it) }
        } else {
            binding.progressBar.visibility = View.GONE
            binding.btnCompartilhar.visibility = View.VISIBLE

            carregaGifBaixado(finalPath)
        }
    }

    // Registra o gif junto ao Tenor
    private fun registraGif(id: Int?) {
        try {
            // Fire-and-forget request: its outcome is only logged and never affects sharing.
            Connections.get(
                Links.tenor() + "registershare?",
                this,
                montaParams(id)
            ).setCallback { e, _ ->
                Log.v("register_tenor",
                    if (e == null)
                        "Ok"
                    else
                        "erro"
                )
            }
        } catch (e: Exception) {
            Log.e("registraGif", e.toString())
        }
    }

    // Salva o GIF no diretório de preferência do app
    private fun salvaGif() {
        try {
            var path: String
            // Picks the same storage split as init, for example ".../gifs/42.gif" for a GIF with
            // id 42 on Q and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                path =
                    this.filesDir.toString() + File.separator + "riccisoftware.puxaassunto" + File.separator + "gifs" + File.separator
            else
                path =
                    this.getExternalFilesDir(null)!!.absolutePath + File.separator + "gifs" + File.separator

            path += gif?.id.toString() + ".gif"

            // The download runs asynchronously, and Ion calls back with either an exception or the
            // written file.
            Ion.with(this)
                .load(gif!!.gif!!.url)
                .write(File(path))
                .setCallback { e, result ->
                    onGifSaved(path, e, result)
                }
        } catch (e: Exception) {
            Log.e("saveScreenShot", e.toString())
        }
    }

    // Verifica as permissões para versões inferiores ao Q (Android 10)
    private fun verificaPermissao() {
        try {
            // On Marshmallow through Pie, the result arrives in onRequestPermissionsResult, which
            // calls salvaGif; below Marshmallow the permission is granted at install, so saving
            // starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constants.REQUEST_WRITE_EXTERNAL_STORAGE
                )
            else
                salvaGif()
        } catch (e: Exception) {
            Log.e("verificaPermissao", e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCompartilhaGifBinding.inflate(layoutInflater)

        setContentView(binding.root)

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back, yet the item is still passed to the superclass.
        if (item.itemId == android.R.id.home)
            backPress()

        return super.onOptionsItemSelected(item)
    }

    // Callback do Permission
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Requisição da permissão do armazenamento
        if (requestCode == Constants.REQUEST_WRITE_EXTERNAL_STORAGE) {
            try {
                // Android may deliver an empty result array when the request is interrupted, so
                // the array is checked for content before the first entry is read.
                if (grantResults.any() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    salvaGif()
                else
                    ShowToast.simpleToast(getString(R.string.vocePrecisaDarPermissao), this)
            } catch (e: Exception) {
                Log.e("onRequestPermissions", e.toString())
                ShowToast.simpleToast(getString(R.string.vocePrecisaDarPermissao), this)
            }
        }
    }
}

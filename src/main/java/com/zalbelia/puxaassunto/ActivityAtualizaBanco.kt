/*
 * Updates the app's local phrase database in one of two ways, chosen by the "tela" extra of the
 * launching intent. The local path copies the database bundled in assets over the file at the
 * database path, off the main thread, and then marks a version with BancoAsset. The online path
 * asks the server for a newer version, shows its description and, if the user agrees, downloads
 * every page of themes and then every page of phrases, storing each row through the asset DAOs.
 * Paging shares the totalLido counter between both downloads, so themes must finish and reset it
 * before phrases begin. Every failure ends in either a retry dialog or a toast followed by
 * backPress.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.banco.Tabelas
import com.zalbelia.puxaassunto.banco.TabelasAsset
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.ActivityAtualizaBancoBinding
import com.zalbelia.puxaassunto.http.Connections
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.http.TrataJson
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.FraseServidor
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds
import com.zalbelia.puxaassunto.utils.ShowToast
import com.zalbelia.puxaassunto.utils.Uteis
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class carries the opt-in annotation because it starts coroutines in GlobalScope, which are
 * not tied to this activity's lifecycle.
 */
@DelicateCoroutinesApi
class ActivityAtualizaBanco : AppCompatActivity() {
    /**
     * Set only from the "notification" extra when the screen opens as TELA_INICIO; when true,
     * backPress also opens ActivityInicio.
     */
    private var notificacao = false
    /**
     * Running count of items stored so far in the current download. It is used as the next offset,
     * and baixaTemas sets it back to 0 before phrases start.
     */
    private var totalLido = 0
    lateinit var binding: ActivityAtualizaBancoBinding
    lateinit var dialogs: Dialogs

    /**
     * Routes the system back action to backPress. API 33 and later use the platform
     * OnBackInvokedDispatcher, while older versions use an androidx callback that is tied to this
     * activity's lifecycle.
     */
    private fun backHandler() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT
                ) { backPress() }
            } else {
                onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        backPress()
                    }
                })
            }
        } catch (e: Exception) {
            Log.e("backHandler", e.toString())
        }
    }

    /**
     * Starts ActivityInicio and finishes this screen, so Back from the start screen does not
     * return here.
     */
    internal fun abreInicio() {
        try {
            val it = Intent(this, ActivityInicio::class.java)
            startActivity(it)
            finish()
        } catch (e: Exception) {
            Log.e("abreLogin", e.toString())
        }
    }

    /**
     * When the screen came from a notification, it opens the start screen first and then still
     * runs the normal back step below.
     */
    fun backPress() {
        if (notificacao) {
            abreInicio()
        }

        // On API 33 and later the back press goes to the dispatcher; on older versions the
        // activity just finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackPressedDispatcher.onBackPressed()
        } else finish()
    }

    /**
     * Downloads one page of phrases at offset, stores it, and calls itself with the new running
     * count until totalLido reaches the server's total. It then calls trataAtualizaFrases to
     * record versaoDB. It expects totalLido to be 0 when offset is 0.
     */
    internal fun baixaFrases(versaoDB: Int, offset: Int) {
        try {

            // keys and valores are parallel lists: the entry at each index in keys names the value
            // at the same index in valores when getMapParams builds the query.
            val keys: MutableList<String> = ArrayList()
            val valores: MutableList<String> = ArrayList()
            keys.add("offset")
            valores.add(offset.toString())
            keys.add("versao_db_usuario")
            valores.add(BancoAsset(this).tabelaVersao("VERSAO"))
            keys.add("ambiente")
            valores.add(BancoAsset(this).tabelaVersao("TIPO"))
            keys.add("versao_db_atualiza")
            valores.add(versaoDB.toString())
            keys.add("status_frase")
            // Asks the server only for phrases whose status_frase is 1.
            valores.add("1")

            // The token is refreshed before every page request. If the refresh fails, the download
            // stops with a toast and backPress, with no retry dialog.
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E="))
            { _, e, _ ->
                if (e == null) {
                    Connections.get(Links.fraseTodas(), this, Connections.getMapParams(keys, valores))
                        .setCallback { erro, result ->
                            if (erro != null) {
                                dialogs.cancelAd()
                                val tit = getString(R.string.opss)
                                val msg = getString(R.string.msgErroAttFrases)
                                dialogs.alertLayout(R.layout.alert_titulo_texto, tit, msg, binding.root, false)
                                dialogs.setNegative(getString(R.string.cancelar), backClick)
                                // Retry repeats this same page at the same offset, because tipo 0
                                // sends RetryDialogListener back to baixaFrases.
                                dialogs.setPositive(getString(R.string.tentar), RetryDialogListener(this, versaoDB, offset, 0))
                            } else {
                                val codigo = TrataJson.trataJsonInt(result["codigo"])
                                if (codigo == 200) {
                                    val total = TrataJson.trataJsonInt(result["total"])
                                    val array = TrataJson.trataJsonArray(result["dados"])
                                    // Adds the number of items in this page to the running count.
                                    // For example, pages of 100 against a total of 250 give 100,
                                    // 200 and 250.
                                    totalLido = totalLido + (array.size())

                                    val lista: MutableList<FraseServidor> = mutableListOf()
                                    array.forEach { arr ->
                                        lista.add(
                                            Gson().fromJson(
                                                arr,
                                                FraseServidor::class.java
                                            )
                                        )
                                    }

                                    //MONTA LISTA PARA ARMAZENAR NO BANCO
                                    val listaFrases: MutableList<Frase> = mutableListOf()
                                    // Copies each server row into a Frase. codigo is set only when
                                    // id_app is present; otherwise the Frase keeps whatever
                                    // default it starts with.
                                    lista.forEach { f ->
                                        val frase1 = Frase()
                                        frase1.autor = f.autor
                                        frase1.texto = f.texto
                                        frase1.temaCod = f.tema_id
                                        f.id_app?.let { id -> frase1.codigo = id }
                                        listaFrases.add(frase1)
                                    }

                                    // Rows are stored one by one on the callback's thread, in the
                                    // order the server sent them.
                                    val dao = FraseAssetDAO(this@ActivityAtualizaBanco)
                                    listaFrases.forEach { f ->
                                        dao.grava(f)
                                    }

                                    //CONTINUA BAIXANDO A PARTIR DO QUE JÁ FOI LIDO
                                    if (totalLido < total) {
                                        // The running count becomes the next offset, so with the
                                        // figures above the next requests use offset 100 and then
                                        // 200.
                                        baixaFrases(versaoDB, totalLido)
                                    } else trataAtualizaFrases(versaoDB)
                                } else trataAtualizaFrases(versaoDB)
                            }
                        }
                } else {
                    mostraErroVolta()
                }
            }

        } catch (e: Exception) {
            Log.e("baixaFrases", e.toString())
            mostraErroVolta()
        }
    }

    /**
     * Shows the loading dialog and downloads one page of themes at offset. It calls itself until the
     * running count reaches the server total, then passes control to the phrase download unless the
     * request itself fails.
     */
    internal fun baixaTemas(versaoDB: Int, offset: Int) {
        try {
            // Shows the loading dialog on each page call, so the dialog stays up across the
            // recursive calls and the phrase download that follows.
            dialogs.alertLoad(getString(R.string.atualizandoFrases), binding.root)
            val keys: MutableList<String> = ArrayList()
            val valores: MutableList<String> = ArrayList()
            keys.add("offset")
            valores.add(offset.toString())
            keys.add("versao_db_usuario")
            valores.add(BancoAsset(this).tabelaVersao("VERSAO"))
            keys.add("ambiente")
            valores.add(BancoAsset(this).tabelaVersao("TIPO"))
            keys.add("versao_db_atualiza")
            valores.add(versaoDB.toString())

            // Unlike the phrase request, the theme request sends no status_frase filter.
            val map = Connections.getMapParams(keys, valores)

            // If the token refresh fails, themes are skipped and the phrase download starts from
            // offset 0 with the counter cleared.
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E="))
            { _, e, _ ->
                if (e == null) {
                    Connections.get(Links.temaTodos(), this, map)
                        .setCallback { erro, result ->
                            if (erro != null) {
                                dialogs.cancelAd()
                                val tit = getString(R.string.opss)
                                val msg = getString(R.string.msgErroATtTemas)
                                dialogs.alertLayout(R.layout.alert_titulo_texto, tit, msg, binding.root, false)
                                dialogs.setNegative(getString(R.string.cancelar), cancelClick)
                                // Retry sends tipo 1, so the same theme page is requested again at
                                // the same offset.
                                dialogs.setPositive(getString(R.string.tentar), RetryDialogListener(this, versaoDB, offset, 1))
                            } else {
                                val codigo = TrataJson.trataJsonInt(result["codigo"])
                                if (codigo == 200) {
                                    val total = TrataJson.trataJsonInt(result["total"])
                                    val array = TrataJson.trataJsonArray(result["dados"])
                                    // The same counter is later reused for phrases, which is why
                                    // both exits below set it back to 0.
                                    totalLido = totalLido + (array.size())

                                    // Each element of the dados array is mapped straight to Tema
                                    // by Gson, with no field copying as in the phrase path.
                                    val lista: MutableList<Tema> = mutableListOf()
                                    array.forEach { arr ->
                                        lista.add(
                                            Gson().fromJson(
                                                arr,
                                                Tema::class.java
                                            )
                                        )
                                    }

                                    val dao = TemaAssetDAO(this@ActivityAtualizaBanco)
                                    lista.forEach { t ->
                                        dao.grava(t)
                                    }

                                    if (totalLido < total) {
                                        // The next page of themes comes before any phrase.
                                        baixaTemas(versaoDB, totalLido)
                                        // Returning here keeps the phrase download from starting
                                        // while theme pages are still pending.
                                        return@setCallback
                                    } else {
                                        totalLido = 0
                                    }
                                } else {
                                    // A response code other than 200 ends the theme download
                                    // without storing anything from this page.
                                    totalLido = 0
                                }
                                // Phrases are requested, from their first page, once every theme
                                // is read or the themes response had another codigo.
                                baixaFrases(versaoDB, 0)
                            }
                        }
                } else {
                    // Clears the counter before moving on, because baixaFrases counts up from
                    // whatever value it finds.
                    totalLido=0
                    baixaFrases(versaoDB,0)
                }
            }

        } catch (e: Exception) {
            Log.e("baixaTemas", e.toString())
            mostraErroVolta()
        }
    }

    /**
     * Sends the environment and the user's database version to the server. A 200 code means a
     * newer version exists, and its number, HTML description and title go to dialogConfirmAtt. Any
     * other code shows the up-to-date dialog.
     */
    internal fun checaAtualizacaoOnline() {
        try {
            dialogs.alertLoad(binding.constraintLoad)
            val keys: MutableList<String> = ArrayList()
            val valores: MutableList<String> = ArrayList()

            keys.add("ambiente")
            valores.add(BancoAsset(this).tabelaVersao("TIPO"))

            keys.add("versao_db_usuario")
            valores.add(BancoAsset(this).tabelaVersao("VERSAO"))

            //GET VERSÃO NOVA
            Connections.refreshToken(this, Uteis.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E="))
            { _, e, _ ->
                if (e == null) {
                    Connections.get(Links.versaoDB(), this, Connections.getMapParams(keys, valores))
                        .setCallback { erro, result ->
                            if (erro != null) {
                                dialogs.cancelAd()
                                val tit = getString(R.string.opss)
                                val msg = getString(R.string.msgErroAttBanco)
                                dialogs.alertLayout(R.layout.alert_titulo_texto, tit, msg, binding.root, false)
                                dialogs.setNegative(getString(R.string.cancelar), exitClick)
                                // Retry starts the whole version check again rather than reusing
                                // this response.
                                dialogs.setPositive(getString(R.string.tentar), retryCheckClick)
                            } else {
                                val codigo = TrataJson.trataJsonInt(result["codigo"])
                                if (codigo == 200) {
                                    dialogs.cancelAd()
                                    val obj = TrataJson.trataJsonObjetct(result["dados"])
                                    val versao = TrataJson.trataJsonInt(obj["versao"])
                                    val desc = TrataJson.trataJsonString(obj["descricao"])
                                    val titulo = TrataJson.trataJsonString(result["msg"])
                                    dialogConfirmAtt(versao, desc, titulo)
                                } else { //NÃO NECESSITA DE ATT DA TABELA DA VERSÃO
                                    val tit = getString(R.string.bancoAtualizado)
                                    dialogs.alertLayout(R.layout.alert_titulo_texto, tit, null, binding.root, false)
                                    val alert = dialogs.ad
                                    val tv: TextView? = alert?.findViewById(R.id.alert_texto)
                                    tv?.let { text ->
                                        text.text = getString(R.string.msgBancoAtualizado)
                                        text.visibility = View.VISIBLE
                                    }
                                    // This dialog has only the back button, because there is
                                    // nothing to download.
                                    dialogs.setNegative(getString(R.string.voltar), backClick)
                                }
                            }
                        }
                } else {
                    // If the token refresh fails, the loading dialog closes, a toast is shown, and
                    // the screen leaves.
                    dialogs.cancelAd()
                    ShowToast.simpleToast(getString(R.string.falhaConexaoTenteMaisTarde), this)
                    backPress()
                }
            }

        } catch (e: java.lang.Exception) {
            Log.e("checaAtualizacao", e.toString())
            dialogs.cancelAd()
            val erro = getString(R.string.falhaConexaoTenteMaisTarde)
            ShowToast.simpleToast(erro, this)
            backPress()
        }
    }

    /**
     * Picks the flow from the "tela" extra. TELA_ATUALIZA_BANCO and TELA_APRESENTACAO copy the
     * bundled database, and TELA_INICIO checks online. If the extra is missing, the local copy
     * runs. If the extra holds any other value, including null, nothing starts.
     */
    private fun checaFuncao() {
        try {
            if (intent != null && intent.hasExtra("tela")) {
                val tela = intent.getStringExtra("tela")

                //TELA_INICIO => CHECA SE HÁ ATUALIZAÇÃO ONLINE
                //TELA_ATUALIZA_BANCO E TELA_APRESENTACAO => COPIA O BANCO DO ASSETS
                when (tela) {
                    "TELA_ATUALIZA_BANCO", "TELA_APRESENTACAO" -> copiaBaseLocal()
                    "TELA_INICIO" -> {
                        if (intent.hasExtra("notification")) {
                            notificacao = intent.getBooleanExtra("notification", false)
                        }
                        // Hides the screen's own loading layout, because the online check uses a
                        // dialog loader built on constraintLoad.
                        binding.constraintLoad.visibility = View.GONE
                        checaAtualizacaoOnline()
                    }
                }
            } else {
                //ENTRA AQUI SE NÃO VIER NENHUMA TELA
                copiaBaseLocal()
            }
        } catch (e: Exception) {
            Log.e("checaFuncao", e.toString())
        }
    }

    /**
     * Streams the assets database into the file at getDatabasePath in 1024-byte chunks, after
     * making sure the folder exists. It returns false on any exception, so the caller can show the
     * retry dialog. FileOutputStream without append truncates an existing file, so the current
     * database is replaced.
     */
    internal fun copiaBanco(): Boolean {
        try {
            criaPastaBanco()

            val packageName = applicationContext.packageName
            val outFileName = getDatabasePath(TabelasAsset.dbName).path

            val myOutput: OutputStream = FileOutputStream(outFileName)

            val myInput: InputStream = assets.open(TabelasAsset.dbName)

            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at the end of the stream and can return 0, and either value ends the
            // loop.
            while (myInput.read(buffer).also { length = it } > 0) {
                myOutput.write(buffer, 0, length)
            }

            myInput.close()
            myOutput.flush()
            myOutput.close()

            return true
        } catch (e: Exception) {
            Log.e("copyDataBase", e.toString())
            return false
        }
    }

    /**
     * Runs the copy on Dispatchers.IO and switches back to Main to show the result, because the
     * views and dialogs must be touched on the main thread.
     */
    private fun copiaBaseLocal() {
        try {
            binding.constraintLoad.visibility = View.VISIBLE
            binding.tvMsg.text = getString(R.string.atualizandoBanco)
            GlobalScope.launch(Dispatchers.IO) {

                // Only when a database with version above 0 and a favorites table already exists
                // are favorites handled and the recycler preference set to 2. A fresh install
                // skips this block.
                if (BancoAsset(this@ActivityAtualizaBanco).versaoBanco("VERSAO") > 0 && BancoAsset(this@ActivityAtualizaBanco).verificaTabelaExiste(Tabelas.tabelaFavoritas)){
                    val shareds = Shareds(this@ActivityAtualizaBanco.applicationContext)
                    shareds.putInt(this@ActivityAtualizaBanco.getString(R.string.TAG_TEMA_RECYCLER), 2)

                    // Awaited before the copy starts, so favorites are dealt with while the old
                    // file is still in place, before copiaBanco truncates it.
                    async {
                        //atualiza favoritas
                        val dao = FavoritasDAO(this@ActivityAtualizaBanco)
                        dao.atualizaFavoritasBancoNovo()
                    }.await()
                }

                // async followed at once by await runs copiaBanco in sequence inside the same IO
                // coroutine.
                val copiado = async {
                    copiaBanco()
                }.await()

                withContext(Dispatchers.Main) {
                    if (copiado) trataCopiaBanco() else erroMsgOffline()
                }
            }
        } catch (e: Exception) {
            Log.e("copiaBaseLocal", e.toString())
        }
    }

    /**
     * Creates the parent folder of the database path if it is absent, because FileOutputStream
     * does not create missing directories. Failures are only logged, so copiaBanco then fails at
     * the stream instead.
     */
    private fun criaPastaBanco() {
        try {
            val packageName = applicationContext.packageName
            val pathNameFile = getDatabasePath(TabelasAsset.dbName).parent!!
            val f = File(pathNameFile)
            if (!f.exists()) {
                f.mkdirs()
            }
        } catch (e: Exception) {
            Log.e("criaPastaBanco", e.toString())
        }
    }

    /**
     * Suspends for 3000 ms so the success dialog stays visible before the screen moves on. It is
     * called from IO coroutines, and the navigation that follows switches to Main.
     */
    internal suspend fun delayAbreInicio() {
        try {
            delay(3000)
        } catch (e: Exception) {
            Log.e("delayAbreInicio", e.toString())
        }
    }

    /**
     * Shows the update offer with the server's title and HTML description. Cancel leaves the
     * screen, and download starts the theme pages at offset 0 for the offered versao.
     */
    internal fun dialogConfirmAtt(versao: Int, desc: String, titulo: String) {
        try {
            dialogs.alertLayout(R.layout.alert_titulo_texto, titulo, null, binding.root, false)
            val alert = dialogs.ad
            val tv: TextView? = alert?.findViewById(R.id.alert_texto)
            tv?.let { text ->
                val msg: Spanned? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(desc)
                }
                text.text = msg
                text.visibility = View.VISIBLE
            }
            dialogs.setNegative(getString(R.string.cancelar), confirmAttCancelClick)
            dialogs.setPositive(getString(R.string.baixar), ConfirmDownloadListener(this, versao))

        } catch (e: Exception) {
            Log.e("dialogConfirmAtt", e.toString())
        }
    }

    /**
     * Failure dialog after a local copy or version update. Cancel goes to the start screen, and
     * the other button reruns the whole local copy.
     */
    private fun erroMsgOffline() {
        try {
            val tit = getString(R.string.opss)
            val msg = getString(R.string.msgErrpTentaDnv)
            // Anchored to constraintTudo, unlike the online dialogs, which anchor to binding.root.
            dialogs.alertLayout(R.layout.alert_titulo_texto, tit, msg, binding.constraintTudo, false)
            dialogs.setNegative(getString(R.string.cancelar), erroMsgOfflineExitClick)
            dialogs.setPositive(getString(R.string.atualizar), retryErroMsgOfflineClick)
        } catch (e: java.lang.Exception) {
            Log.e("sucessMsg", e.toString())
        }
    }

    private fun init() {
        try {
            backHandler()
            dialogs = Dialogs(this)
            checaFuncao()
        } catch (e: java.lang.Exception) {
            Log.e("init", e.toString())
        }
    }

    /**
     * Shared exit for connection failures: it closes any dialog, shows a toast, and runs the back
     * logic.
     */
    internal fun mostraErroVolta() {
        try {
            dialogs.cancelAd()
            val msg = getString(R.string.falhaConexaoTenteMaisTarde)
            ShowToast.simpleToast(msg, this)
            backPress()
        } catch (e: java.lang.Exception) {
            Log.e("mostraErroVolta", e.toString())
        }
    }

    /**
     * The success dialog has no buttons; the coroutine that follows closes it after the pause.
     */
    private fun sucessMsgOffline() {
        try {
            val tit = getString(R.string.sucesso)
            val msg = getString(R.string.msgSucessoBanco)
            dialogs.alertLayout(R.layout.alert_sucesso, tit, msg, binding.constraintTudo, false)
        } catch (e: java.lang.Exception) {
            Log.e("sucessMsg", e.toString())
        }
    }

    /**
     * Last step of the online flow. It records versao through BancoAsset and, if that works,
     * returns RESULT_OK with tela set to TELA_ATUALIZA_BANCO to the caller after the pause. It is
     * also reached when a phrase response has a code other than 200.
     */
    internal fun trataAtualizaFrases(versao: Int) {
        try {
            binding.constraintLoad.visibility = View.GONE
            if (BancoAsset(this).atualizaBanco(versao)) {
                sucessMsgOffline()
                //DEVOLVE O RESULTADO PARA A TELA ANTERIOR
                GlobalScope.launch(Dispatchers.IO) {
                    //FAZ UMA PEQUENA PAUSA
                    async { delayAbreInicio() }.await()
                    withContext(Dispatchers.Main) {
                        dialogs.cancelAd()
                        val it = Intent()
                        it.putExtra("tela", "TELA_ATUALIZA_BANCO")
                        setResult(RESULT_OK, it)
                        backPress()
                    }
                }
            } else { //ERRO NA ATUALIZAÇÃO
                erroMsgOffline()
            }
        } catch (e: Exception) {
            Log.e("trataCopiaBanco", e.toString())
            mostraErroVolta()
        }
    }

    internal fun trataCopiaBanco() {
        try {
            binding.constraintLoad.visibility = View.GONE
            // The local copy records the fixed value 333 as the version, unlike the online path,
            // which uses the server's number.
            if (BancoAsset(this).atualizaBanco(333)) {
                sucessMsgOffline()
                //ABRE A TELA INICIO QUANDO A ATUALIZAÇÃO DO BANCO É LOCAL
                GlobalScope.launch(Dispatchers.IO) {
                    //FAZ UMA PEQUENA PAUSA
                    async { delayAbreInicio() }.await()
                    withContext(Dispatchers.Main) {
                        dialogs.cancelAd()
                        // After a local copy, the app opens the start screen instead of returning
                        // a result.
                        abreInicio()
                    }
                }
            } else { //ERRO NA ATUALIZAÇÃO
                erroMsgOffline()
            }
        } catch (e: Exception) {
            Log.e("trataCopiaBanco", e.toString())
        }
    }

    /**
     * The binding must be set before init, because checaFuncao and the dialogs use its views
     * straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityAtualizaBancoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    /**
     * backClick, cancelClick, confirmAttCancelClick and exitClick all do the same thing: close the
     * dialog and run backPress.
     */
    private val backClick = View.OnClickListener {
        dialogs.cancelAd()
        backPress()
    }

    private val cancelClick = View.OnClickListener {
        dialogs.cancelAd()
        backPress()
    }

    private val confirmAttCancelClick = View.OnClickListener {
        dialogs.cancelAd()
        backPress()
    }

    private val exitClick = View.OnClickListener {
        dialogs.cancelAd()
        backPress()
    }

    /**
     * Does not close the error dialog first; the next dialog shown by checaAtualizacaoOnline takes
     * its place through dialogs.
     */
    private val retryCheckClick = View.OnClickListener { checaAtualizacaoOnline() }

    private val erroMsgOfflineExitClick = View.OnClickListener {
        dialogs.cancelAd()
        abreInicio()
    }

    private val retryErroMsgOfflineClick = View.OnClickListener {
        dialogs.cancelAd()
        copiaBaseLocal()
    }

    /**
     * Holds the versao from the offer dialog so the download starts with that target version.
     */
    private inner class ConfirmDownloadListener(private val context: ActivityAtualizaBanco, private val versao: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            context.dialogs.cancelAd()
            context.baixaTemas(versao, 0)
        }
    }

    /**
     * 0 -> Frases
     * 1 -> Temas
     */
    private inner class RetryDialogListener(
        private val context: ActivityAtualizaBanco,
        private val versao: Int,
        private val offset: Int,
        private val tipo: Int
    ) : View.OnClickListener {
        /**
         * Any tipo other than 1 retries phrases, so 0 is not the only value that reaches
         * baixaFrases.
         */
        override fun onClick(view: View) {
            context.dialogs.cancelAd()
            if(tipo==1){
                context.baixaTemas(versao,offset)
            }else {
                context.baixaFrases(versao, offset)
            }
        }
    }
}

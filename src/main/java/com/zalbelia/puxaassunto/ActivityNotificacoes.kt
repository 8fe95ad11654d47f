/*
 * Lists every theme from the local theme store in a single-column recycler and lets the user turn
 * notifications on or off for each theme. A global daily-notification switch sits alongside the
 * list. A tap on a row goes through trataClick, which writes or deletes the theme's notification
 * record and refreshes that row only on success. For a signed-in user, trataClick then sends the
 * theme's state through salvaMLNotifica. The notificacao flag, read from the launching intent
 * during init, decides where back navigation leads, and init must run after the binding is
 * inflated because every helper reads views from it.
 */
package com.zalbelia.puxaassunto

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.window.OnBackInvokedDispatcher

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.MobileAds
import com.zalbelia.puxaassunto.dao.NotificacaoDAO
import com.zalbelia.puxaassunto.dao.TemaAssetDAO
import com.zalbelia.puxaassunto.databinding.ActivityNotificacoesBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.http.Links
import com.zalbelia.puxaassunto.models.Tema
import com.zalbelia.puxaassunto.recycler.RecyclerNotificacao
import com.zalbelia.puxaassunto.utils.Ads
import com.zalbelia.puxaassunto.utils.Alarm
import com.zalbelia.puxaassunto.utils.Dialogs
import com.zalbelia.puxaassunto.utils.Shareds

import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityNotificacoes : AppCompatActivity() {

    private lateinit var binding : ActivityNotificacoesBinding
    private var recyclerNotificacao : RecyclerNotificacao? = null
    private lateinit var dialogs: Dialogs
    private val auth = Auth
    /**
     * True only when the activity was opened with a "notification" extra set to true; backPress
     * then opens the start screen instead of simply leaving.
     */
    private var notificacao = false

    companion object {
        /**
         * Stores the switch state under the daily-notification key first, then schedules or
         * cancels the alarm to match, so the stored flag and the alarm stay in step.
         */
        @JvmStatic
        fun onSwitchChanged(notificacoes: ActivityNotificacoes, buttonView: CompoundButton, isChecked: Boolean) {
            Shareds(notificacoes).putBoolean(notificacoes.getString(R.string.TAG_NOTIFICACAO_DIARIA),isChecked)
            if (isChecked)
                Alarm.agendaNotificacao(notificacoes)
            else
                Alarm.cancelaNotification(notificacoes)
        }
    }

    private fun atualizaRecycler(itens : ArrayList<Tema>?) {
        try {
            binding.content.recycler.setHasFixedSize(true)
            // A span count of 1 makes the grid a plain vertical list.
            val gridLayoutManager = GridLayoutManager(this,1)
            binding.content.recycler.layoutManager = gridLayoutManager
            // The adapter is rebuilt on every call, and its click callback hands the position, the
            // theme and the new status to trataClick.
            recyclerNotificacao = RecyclerNotificacao(itens) { pos,t,status-> trataClick(pos,t,status) }
            binding.content.recycler.adapter = recyclerNotificacao
            // A null or empty list hides the recycler and shows the not-found message with the
            // error icon instead.
            if (itens != null && itens.size > 0)
                mostraMsg(null)
            else
                mostraMsg(getString(R.string.nadaEncontrado))
        } catch (e : Exception) {
            Log.e("atualizaRecycler",e.toString())
        }
    }

    private fun backHandler() {
        try {
            // From Android 13 back gestures arrive through OnBackInvokedDispatcher, while older
            // versions use the AndroidX dispatcher; both routes end in backPress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT
                ) {
                    backPress()
                }
            } else {
                onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        backPress()
                    }
                })
            }
        } catch (e : Exception) {
            Log.e("backHandler",e.toString())
        }
    }

    /**
     * When the activity came from a notification, this opens the start screen and then finishes.
     * Otherwise, on Android 13 and later it hands the event to onBackPressedDispatcher and returns
     * without calling finish, and on older versions it finishes directly. Any exception still
     * finishes the activity.
     */
    private fun backPress() {
        try {
            if (notificacao)
                ActivityInicio.abreInicio(this)
            else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
            finish()
        } catch (ignore : Exception) {
            finish()
        }
    }

    private fun exibeSwitch() {
        try {
            // The saved state is applied before the listener is attached, so setting it here does
            // not schedule or cancel the alarm.
            binding.switchNotifica.isChecked = Shareds(this).getBoolean(getString(R.string.TAG_NOTIFICACAO_DIARIA))
            binding.switchNotifica.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        } catch (e : Exception) {
            Log.e("exibeSwitch",e.toString())
        }
    }

    /**
     * The steps run in order: toolbar, auth, dialogs, intent flag, ads, list, switch and back
     * handling. An exception in any step skips all the later ones and is only logged.
     */
    private fun init() {
        try {
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            auth.init()
            dialogs = Dialogs(this)
            pegaNotificacao()
            MobileAds.initialize(this)
            val ads = Ads().inicializa()
            ads.iniciaBanner(binding.content.bannerView.bannerview,this,"ca-app-pub-0000000000000000/0000000000")
            atualizaRecycler(TemaAssetDAO(this).buscaTodos(null))
            exibeSwitch()
            backHandler()
        } catch (e : Exception) {
            Log.e("init",e.toString())
        }
    }

    /**
     * A non-null message shows the empty-state panel with that text and hides the list; null shows
     * the list and hides the panel.
     */
    private fun mostraMsg(msg : String?) {
        try {
            if (msg != null) {
                binding.content.tvSemDado.text = msg
                binding.content.imageSemDado.setImageResource(R.drawable.ic_error)
                binding.content.constraintSemDado.visibility = View.VISIBLE
                binding.content.constraintRecycler.visibility = View.GONE
            } else {
                binding.content.constraintSemDado.visibility = View.GONE
                binding.content.constraintRecycler.visibility = View.VISIBLE
            }
        } catch (e : Exception) {
            Log.e("mostraMsg",e.toString())
        }
    }

    private fun pegaNotificacao() {
        try {
            if (intent != null && intent.hasExtra("notification")) {
                // The extra's value is stored, so an extra that is present but false keeps the
                // flag false, yet limpaNotificacaoDiaria is still called whenever the extra
                // exists.
                notificacao = intent.getBooleanExtra("notification",false)
                Alarm.limpaNotificacaoDiaria(this)
            }
        } catch (e : Exception) {
            Log.e("pegaNotificacao",e.toString())
        }
    }

    /**
     * A true status means the user turned the theme's notification on. Example: turning on the
     * theme at position 2 calls grava(tema.id); if that returns true, tema.notificacao becomes 1
     * and row 2 is redrawn, and if it returns false the row keeps its old value. Turning a theme
     * off uses excluiPorTema and sets 0 in the same way.
     */
    private fun trataClick(pos: Int, tema: Tema, status: Boolean) {
        try {
            if (status) {
                if (NotificacaoDAO(this).grava(tema.id)) {
                    tema.notificacao = 1
                    recyclerNotificacao?.atualizaRegistro(tema.notificacao,pos)
                }
            } else {
                if (NotificacaoDAO(this).excluiPorTema(tema.id)) {
                    tema.notificacao = 0
                    recyclerNotificacao?.atualizaRegistro(tema.notificacao,pos)
                }
            }
            // This runs whether or not the local write succeeded, and it is skipped when no user
            // is signed in, that is when uid is null.
            auth.mAuth.uid?.apply {
                tema.salvaMLNotifica(this@ActivityNotificacoes,this, Links.mlTemaNotifica())
            }
        } catch (e: Exception) {
            Log.e("trataClick",e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificacoesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the same backPress logic as the system back button,
        // and the superclass result is still returned.
        if (item.itemId == android.R.id.home)
            backPress()
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows a splash layout, then routes the user: a notification tap with a "tela" extra can jump
 * straight to the screen that Alarm.bindActivity builds, and otherwise a 600 ms main-thread delay
 * leads to checaBanco. That check reads the bundled database's version and opens either
 * ActivityInicio or ActivityAtualizaBanco, finishing this activity either way. It also schedules
 * the daily notification when the preference asks for it and it is not yet recorded as scheduled.
 */
package com.zalbelia.puxaassunto

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.dao.NotificacaoDAO
import com.zalbelia.puxaassunto.databinding.ActivityApresentacaoBinding
import com.zalbelia.puxaassunto.hooks.Auth
import com.zalbelia.puxaassunto.models.Mensagem
import com.zalbelia.puxaassunto.utils.Alarm
import com.zalbelia.puxaassunto.utils.Shareds
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ActivityApresentacao : AppCompatActivity() {

    private lateinit var binding: ActivityApresentacaoBinding

    private fun abreAtualizaBanco() {
        try {
            startActivity(Intent(this@ActivityApresentacao, ActivityAtualizaBanco::class.java))
            finish()
        } catch (e: Exception) {
            Log.e("abreLogin",e.toString())
        }
    }


    private fun abreInicio() {
        try {
            startActivity(Intent(this@ActivityApresentacao, ActivityInicio::class.java))
            finish()
        } catch (e: Exception) {
            Log.e("abreLogin",e.toString())
        }
    }

    private fun checaBanco() {
        try {
            // The alarm is scheduled only if the daily-notification flag is on and the scheduled
            // flag is off.
            if(Shareds(this).getBoolean(getString(R.string.TAG_NOTIFICACAO_DIARIA)) &&
                !Shareds(this).getBoolean(getString(R.string.TAG_NOTIFICACAo_AGENDADA)))
                Alarm.agendaNotificacao(this)
            val bancoAsset = BancoAsset(this)
            val version = bancoAsset.versaoBanco("versao")
            // Example: version 330 goes straight to ActivityInicio, 300 only opens the update
            // screen, and 250 first writes the default themes and reschedules the alarm, then
            // opens it too.
            if(version >= 321)
                abreInicio()
            else{
                if (version == 0 || version <= 295) {
                    NotificacaoDAO(this).gravaTemasPadrao()
                    Alarm.agendaNotificacao(this)
                }
                abreAtualizaBanco()
            }
        } catch (e: Exception) {
            Log.e("checaBanco",e.toString())
        }
    }

    private fun init() {
        try {
            Auth.init()
            if(intent.getStringExtra("tela") != null){
                val msg = Mensagem()
                msg.idObj = intent.getStringExtra("id")
                msg.tela = intent.getStringExtra("tela")
                val intentNot = Alarm.bindActivity(msg, this)
                // Only an intent carrying a "notification" extra replaces the splash; otherwise
                // the normal delayed path below still runs.
                if(intentNot.hasExtra("notification")) {
                    startActivity(intentNot)
                    finish()
                    return
                }
            }
            waitFun()
        } catch (e: Exception) {
            Log.e("init",e.toString())
        }
    }

    private fun waitFun() {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                checaBanco()
            },600)
        } catch (e: Exception) {
            Log.e("waitFun",e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApresentacaoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }
}

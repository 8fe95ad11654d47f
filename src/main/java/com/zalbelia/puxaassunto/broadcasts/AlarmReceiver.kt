/*
 * Handles an alarm broadcast by fetching a random phrase with buscaFraseDoDia and passing it, with
 * an intent that opens ActivityCopiar, to Alarm.criaNotificacaoDiaria. Any exception from either
 * step is logged and swallowed, so the receiver always returns normally.
 */
package com.zalbelia.puxaassunto.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zalbelia.puxaassunto.ActivityCopiar
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.FraseAssetDAO
import com.zalbelia.puxaassunto.utils.Alarm
import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // frase is null when no row matches or the lookup fails, and it is passed on
            // unchanged.
            val frase = FraseAssetDAO(context).buscaFraseDoDia()
            val notificacao = Intent(context, ActivityCopiar::class.java)

            Alarm.criaNotificacaoDiaria(
                context,
                notificacao, frase,
                R.drawable.ic_notification,
                "666"
            )

        } catch (e: Exception) {
            Log.e("onReceive", e.toString())
        }
    }

}

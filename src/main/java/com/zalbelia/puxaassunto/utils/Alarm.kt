package com.zalbelia.puxaassunto.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.zalbelia.puxaassunto.ActivityApresentacao
import com.zalbelia.puxaassunto.ActivityAtualizaBanco
import com.zalbelia.puxaassunto.ActivityConfiguracoes
import com.zalbelia.puxaassunto.ActivityConversas
import com.zalbelia.puxaassunto.ActivityEnviaSugestao
import com.zalbelia.puxaassunto.ActivityLogin
import com.zalbelia.puxaassunto.ActivityNotificacoes
import com.zalbelia.puxaassunto.ActivitySugestoes
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.broadcasts.AlarmReceiver
import com.zalbelia.puxaassunto.models.Frase
import com.zalbelia.puxaassunto.models.Mensagem
import kotlinx.coroutines.DelicateCoroutinesApi
import java.util.Calendar

/**
 * The daily phrase alarm and the app's notifications. The alarm fires AlarmReceiver once a day at
 * 08:00; the receiver posts the phrase with criaNotificacaoDiaria under id
 * Constants.NOTIFICACAO_DIARIA, which limpaNotificacaoDiaria removes.
 */
@DelicateCoroutinesApi
object Alarm {

    private const val HORA_NOTIFICACAO = 8

    // Channel of notifications whose Mensagem names none (an FCM message without a tag).
    private const val CANAL_PADRAO = "avisos"

    /**
     * FLAG_IMMUTABLE exists from API 23; the intents are complete, so nothing needs to fill them.
     */
    private fun flagImutavel(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }

    // Same receiver and request code on every call, so scheduling again replaces the alarm and
    // cancelling finds it.
    private fun intentAlarme(context: Context): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
        return PendingIntent.getBroadcast(
            context,
            Constants.NOTIFICACAO_DIARIA,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or flagImutavel()
        )
    }

    /**
     * Schedules the daily alarm for the next 08:00 (today if it is still to come) and records it
     * under TAG_NOTIFICACAo_AGENDADA.
     */
    fun agendaNotificacao(context: Context) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val horario = Calendar.getInstance()
            horario.set(Calendar.HOUR_OF_DAY, HORA_NOTIFICACAO)
            horario.set(Calendar.MINUTE, 0)
            horario.set(Calendar.SECOND, 0)
            horario.set(Calendar.MILLISECOND, 0)
            if (horario.timeInMillis <= System.currentTimeMillis())
                horario.add(Calendar.DAY_OF_MONTH, 1)
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                horario.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                intentAlarme(context)
            )
            Shareds(context).putBoolean(context.getString(R.string.TAG_NOTIFICACAo_AGENDADA), true)
        } catch (e: Exception) {
            Log.e("agendaNotificacao", e.toString())
        }
    }

    fun cancelaNotification(context: Context) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(intentAlarme(context))
            Shareds(context).putBoolean(context.getString(R.string.TAG_NOTIFICACAo_AGENDADA), false)
        } catch (e: Exception) {
            Log.e("cancelaNotification", e.toString())
        }
    }

    /**
     * Removes the posted daily phrase notification, if it is showing.
     */
    fun limpaNotificacaoDiaria(context: Context) {
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(Constants.NOTIFICACAO_DIARIA)
        } catch (e: Exception) {
            Log.e("limpaNotificacaoDiaria", e.toString())
        }
    }

    /**
     * The intent of the screen msg.tela names, marked with "notification" = true, which the
     * screens read to go home on back. ActivityConversas gets the theme id (idObj) as its "tema";
     * ActivityAtualizaBanco gets tela TELA_INICIO, its online update check. Any other tela (the
     * start, the themes, none, or a theme message without idObj) gives the launcher with no
     * "notification", which starts the app as usual.
     */
    fun bindActivity(msg: Mensagem, context: Context): Intent {
        val intent: Intent? = when (msg.tela) {
            Constants.TELA_CONVERSAS ->
                if (msg.idObj.isNullOrEmpty()) null
                else Intent(context, ActivityConversas::class.java).putExtra("tema", msg.idObj)
            Constants.TELA_SUGESTOES -> Intent(context, ActivitySugestoes::class.java)
            Constants.TELA_CONFIGURACOES -> Intent(context, ActivityConfiguracoes::class.java)
            Constants.TELA_NOTIFICACAO -> Intent(context, ActivityNotificacoes::class.java)
            Constants.TELA_LOGIN -> Intent(context, ActivityLogin::class.java)
            Constants.TELA_ENVIA_SUGESTOES -> Intent(context, ActivityEnviaSugestao::class.java)
            Constants.TELA_ATUALIZA_BANCO ->
                Intent(context, ActivityAtualizaBanco::class.java).putExtra("tela", Constants.TELA_INICIO)
            else -> null
        }
        return intent?.putExtra("notification", true) ?: Intent(context, ActivityApresentacao::class.java)
    }

    /**
     * Creates the channel on Android 8+ (creating an existing one changes nothing).
     */
    private fun criaCanal(context: Context, canal: String, nome: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(canal, nome, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    // The tapped notification starts the screen outside any task of the app.
    private fun intentTela(context: Context, intent: Intent, codigo: Int): PendingIntent {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            codigo,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or flagImutavel()
        )
    }

    /**
     * Posts msg (titulo, mensagem) on channel msg.canal. The channel also gives the notification
     * id (its number, e.g. 333, or its hash), so a new message of a channel replaces the last.
     * Tapping opens intent; an intent that names no screen (Intent()) opens nothing.
     */
    fun criaNotificacao(context: Context, intent: Intent, msg: Mensagem, @DrawableRes icone: Int) {
        try {
            val canal: String = msg.canal.takeUnless { it.isNullOrEmpty() } ?: CANAL_PADRAO
            val id = canal.toIntOrNull() ?: canal.hashCode()
            criaCanal(context, canal, context.getString(R.string.canalAvisos))

            val builder = NotificationCompat.Builder(context, canal)
                .setSmallIcon(icone)
                .setContentTitle(msg.titulo)
                .setContentText(msg.mensagem)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg.mensagem))
                .setAutoCancel(true)
            if (intent.component != null)
                builder.setContentIntent(intentTela(context, intent, id))

            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(id, builder.build())
        } catch (e: Exception) {
            Log.e("criaNotificacao", e.toString())
        }
    }

    /**
     * Posts the phrase of the day. Tapping opens intent (ActivityCopiar) with the phrase as JSON
     * in "frase", "pos" -1 (it is in no list) and "notification" = true. A null phrase (no
     * notification theme has one) posts nothing.
     */
    fun criaNotificacaoDiaria(
        context: Context,
        intent: Intent,
        frase: Frase?,
        @DrawableRes icone: Int,
        canal: String
    ) {
        try {
            if (frase == null) return
            val titulo = context.getString(R.string.canalFraseDoDia)
            criaCanal(context, canal, titulo)

            intent.putExtra("frase", Gson().toJson(frase))
            intent.putExtra("pos", -1)
            intent.putExtra("notification", true)

            val notificacao = NotificationCompat.Builder(context, canal)
                .setSmallIcon(icone)
                .setContentTitle(titulo)
                .setContentText(frase.texto)
                .setStyle(NotificationCompat.BigTextStyle().bigText(frase.texto))
                .setContentIntent(intentTela(context, intent, Constants.NOTIFICACAO_DIARIA))
                .setAutoCancel(true)
                .build()

            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(Constants.NOTIFICACAO_DIARIA, notificacao)
        } catch (e: Exception) {
            Log.e("criaNotificacaoDiaria", e.toString())
        }
    }
}

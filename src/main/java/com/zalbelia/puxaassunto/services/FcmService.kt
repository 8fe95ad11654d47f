/*
 * Handles Firebase Cloud Messaging events. Messages that carry a notification payload become a
 * local notification built through Alarm, and messages without one are ignored. Token refreshes
 * are stored in shared preferences and on the local user record.
 */
package com.zalbelia.puxaassunto.services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.models.Mensagem
import com.zalbelia.puxaassunto.utils.Alarm
import com.zalbelia.puxaassunto.utils.Shareds

import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class FcmService : FirebaseMessagingService() {
    
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try{
            val data = remoteMessage.data
            val notification = remoteMessage.notification
            if(notification != null) {
                val msg = Mensagem()
                msg.titulo = notification.title
                msg.mensagem = notification.body
                msg.canal = notification.tag
                msg.idObj = data["id"]
                // The notification's title, body and tag, plus the data keys id and tela, fill the
                // Mensagem, and a missing tela becomes an empty string.
                msg.tela = if(data["tela"] == null) "" else data["tela"]
                val i = Alarm.bindActivity(msg, applicationContext)
                Alarm.criaNotificacao(applicationContext, i, msg, R.drawable.ic_notification)
            }
        }catch (e: Exception){
            Log.e("onMessageReceived", e.toString())
        }
    }

    override fun onNewToken(token: String) {
        try{
            Log.v("onNewToken", token)
            val s = Shareds(this)
            s.putString(getString(R.string.TAG_FCM_TOKEN), token)
            val udao = UsuarioDAO(this)
            val usuario = udao.buscaUsuario()
            // With no stored user, only the preference and the flag are updated.
            usuario?.fcmToken = token
            usuario?.let { udao.grava(it) }
            // This flag is cleared after every new token, so it stays false until other code sets
            // it again.
            s.putBoolean(getString(R.string.TAG_SINC_RICCI), false)
        }catch (e: Exception){
            Log.e("onNewToken", e.toString())
        }
    }

}

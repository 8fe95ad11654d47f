/*
 * Downloads the signed-in user's favorites from Firestore into the local FavoritasDAO when the
 * service is started. onStartCommand triggers a single query of USUARIOS/<uid>/FAVORITAS, and the
 * companion helper handles the result. The helper saves each document as a synced Favorita,
 * notifies when any arrived, marks the user record as synced and stops the service. Without a
 * signed-in user, the service stops at once.
 */
package com.zalbelia.puxaassunto.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.zalbelia.puxaassunto.R
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.dao.UsuarioDAO
import com.zalbelia.puxaassunto.models.Favorita
import com.zalbelia.puxaassunto.models.Mensagem
import com.zalbelia.puxaassunto.utils.Alarm

import kotlinx.coroutines.DelicateCoroutinesApi

@DelicateCoroutinesApi
class ServiceFavoritasDown: Service(){

    private lateinit var firestore: FirebaseFirestore
    private lateinit var firebaseAuth: FirebaseAuth

    companion object {

        /**
         * This lives in the companion, so the listener passes the service in explicitly. It runs
         * on the Task's completion listener, after onStartCommand has already returned.
         */
        private fun handleFavoritasResult(service: ServiceFavoritasDown, task: Task<QuerySnapshot>){
            if (task.isSuccessful) {
                for (document in task.result) {

                    Log.d("baixaFavoritas", document.id + " => " + document.data)

                    // Document ids and the TEX_COD and TEM_COD fields must be numeric text. A
                    // document with id "12" and TEX_COD 40 becomes codigo 12 and texCod 40, and
                    // any non-numeric value throws NumberFormatException.
                    val codigo = document.id.toInt()
                    val texcod = document.data["TEX_COD"].toString().toInt()
                    val temcod = document.data["TEM_COD"].toString().toInt()

                    val favorita = Favorita()
                    favorita.setCodigo(codigo)
                    favorita.texCod =texcod
                    favorita.temCod = temcod
                    favorita.favSincronizada = true
                    favorita.setExcluida(false)
                    val dao = FavoritasDAO(service.applicationContext)
                    dao.grava(favorita)
                }
                // The notification on channel 333 is shown once per download, and only when at
                // least one document came back.
                if (task.result.size() > 0){
                    val mensagem = Mensagem()
                    mensagem.canal = "333"
                    mensagem.titulo = service.applicationContext.getString(R.string.frasesfavoritas)
                    mensagem.mensagem = service.applicationContext.getString(R.string.sfrasesfavoritas)
                    Alarm.criaNotificacao(service, Intent(), mensagem, R.drawable.ic_sinc)
                }
                val dao = UsuarioDAO(service.applicationContext)
                val usuario = dao.buscaUsuario()
                // favSinc is set only after a successful query, and only for a stored user whose
                // codigo is positive.
                if(usuario != null && usuario.codigo > 0) {
                    usuario.favSinc = true
                    dao.grava(usuario)
                }
            } else {
                Log.d("baixaFavoritas", "Error getting documents: ", task.exception)
            }
            // This is reached on both success and failure, so the service ends after one attempt.
            service.stopSelf()
        }

    }

    private fun baixaFavoritas() {

        if (firebaseAuth.uid != null) {
            firestore.collection("USUARIOS/" + firebaseAuth.uid + "/FAVORITAS").get().addOnCompleteListener { task ->
                handleFavoritasResult(this, task) }
        } else {
            Log.v("enviaFavorita", "FirebaseAuth.getUID == null")
            stopSelf()
        }
    }

    override fun onCreate() {
        firebaseAuth = FirebaseAuth.getInstance()
        firestore = FirebaseFirestore.getInstance()
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        baixaFavoritas()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = LocalBinder()

    inner class LocalBinder: Binder(){
        fun getService (): ServiceFavoritasDown = this@ServiceFavoritasDown
    }

}

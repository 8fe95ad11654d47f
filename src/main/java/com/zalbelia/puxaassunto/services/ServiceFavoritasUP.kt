/*
 * Pushes local favorite changes to Firestore under USUARIOS/<uid>/FAVORITAS, one record per
 * asynchronous round trip. onStartCommand begins with deletaFavorita, which deletes the next
 * record from buscaFavorita(true) remotely and then locally. It repeats until none is left or a
 * delete fails, then hands over to enviaFavorita. enviaFavorita uploads records from
 * buscaFavorita(false) one by one, and each success saves the record as synced and calls
 * enviaFavorita again. The service stops when none remain, no user is signed in, or an upload
 * fails.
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
import com.zalbelia.puxaassunto.dao.FavoritasDAO
import com.zalbelia.puxaassunto.models.Favorita

class ServiceFavoritasUP : Service() {

    private lateinit var firestore: FirebaseFirestore
    private lateinit var firebaseAuth: FirebaseAuth

    companion object {

        /**
         * Each success saves this record with favSincronizada true before re-querying the DAO for
         * the next one, so progress depends on that saved state.
         */
        private fun onEnviaFavoritaComplete(favorita: Favorita, up: ServiceFavoritasUP, task: Task<Void?>){
            if (task.isSuccessful) {
                favorita.favSincronizada = true
                favorita.setExcluida(false)
                FavoritasDAO(up.applicationContext).grava(favorita)
                up.enviaFavorita()
            } else {
                try {
                    // Rethrowing sends the task's exception into the same log line, and so does
                    // the NullPointerException raised when that exception is null.
                    throw task.exception!!
                } catch (e: Exception) {
                    Log.e("enviaFavorita", e.toString()) }
                up.stopSelf()
            }
        }

        private fun onDeleteFailure(up: ServiceFavoritasUP, e: Exception){
            // A failed delete is logged and the run moves on to uploads. The record stays stored
            // locally, and deletions are not retried in this run.
            Log.v("deletaFavorita", "Error deleting document", e)
            up.enviaFavorita()
        }

    }

    private fun deletaFavorita(){

        try{

            val dao = FavoritasDAO(applicationContext)
            val favorita = dao.buscaFavorita(true)

            if (favorita != null) {

                // The Firestore document id is the favorite's codigo, the same id that uploads
                // use.
                firestore.collection("USUARIOS/" + firebaseAuth.uid + "/FAVORITAS/").document(favorita.getCodigo().toString()).delete()
                    .addOnSuccessListener {
                        FavoritasDAO(applicationContext).exclui(favorita)
                        deletaFavorita()
                    }
                    .addOnFailureListener { e -> onDeleteFailure(this, e) }

            } else {
                Log.w("deletaFavorita", "Nenhuma favorita para deletar")
                enviaFavorita()
            }
        }catch (e: Exception){
            Log.e("deletaFavorita", e.toString())
        }
    }

    private fun enviaFavorita(){
        try{
            val dao = FavoritasDAO(applicationContext)
            val favorita = dao.buscaFavorita(false)
            if (favorita != null) {

                // Only TEM_COD and TEX_COD are sent, and set replaces the whole remote document.
                val favoritaHashMap = HashMap<String, Any>()
                favoritaHashMap["TEM_COD"] = favorita.temCod
                favoritaHashMap["TEX_COD"] = favorita.texCod

                if (firebaseAuth.uid != null) {
                    firestore.collection("USUARIOS/" + firebaseAuth.uid + "/FAVORITAS/").document(favorita.getCodigo().toString()).set(favoritaHashMap).addOnCompleteListener { task ->
                        onEnviaFavoritaComplete(favorita, this, task) }

                } else {
                    Log.v("enviaFavorita", "FirebaseAuth.getUID == null")
                    stopSelf()
                }
            } else {
                Log.v("enviaFavorita", "Nenhuma favorita para sincronizar.")
                stopSelf()
            }
        }catch (e: Exception){
            Log.e("enviaFavorita", e.toString())
        }
    }

    inner class LocalBinder: Binder(){
        fun getService (): ServiceFavoritasUP = this@ServiceFavoritasUP
    }

    override fun onCreate() {
        firebaseAuth = FirebaseAuth.getInstance()
        firestore = FirebaseFirestore.getInstance()
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        deletaFavorita()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = LocalBinder()

}

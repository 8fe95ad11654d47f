/*
 * Manages the main app SQLite database through SQLiteOpenHelper, creating the favorites,
 * notification-theme and user tables on a fresh install and adding missing columns when an older
 * schema is opened. Callers share the one connection kept in sqLiteDatabase: abreConexao sets it,
 * iniciaTransacao and finalizaTransacao wrap work on it, and attachDatabase links the asset
 * database file under the alias Tabelas.dbLink so one connection can query both. Transaction and
 * attach methods act only on that stored connection, so abreConexao must run before them.
 */
package com.zalbelia.puxaassunto.banco

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.zalbelia.puxaassunto.utils.Constants

open class Banco(val context: Context?) : SQLiteOpenHelper(context, Tabelas.dbName,null,Constants.VERSAO_BANCO){

    /**
     * Connection shared by every method here; null until abreConexao runs, and fechaConexao closes
     * it without clearing the reference.
     */
    var sqLiteDatabase: SQLiteDatabase? = null

    /**
     * Runs only when the database file does not exist yet, and the CREATE statements already hold
     * every column that onUpgrade would add.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Tabelas.createTabelaFavoritas())
        db.execSQL(Tabelas.createTabelaTemasNotifica())
        db.execSQL(Tabelas.createTabelaUsuario())
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

        if(db != null){
            // The branch is picked by the version found on the device; for example, upgrading from
            // 316 only adds USU_FCM_TOKEN and USU_SEXO, while an unlisted version runs every step.
            when(oldVersion){
                286 -> {
                    // Each step has its own try so that a failing statement, such as adding a
                    // column that already exists, does not stop the later steps.
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaFavoritas+ " ADD COLUMN FAV_SINCRONIZADA INTEGER;")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(Tabelas.createTabelaTemasNotifica())
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaFavoritas+ " ADD COLUMN FAV_EXCLUIDA INTEGER;")
                    }catch (e:Exception){}
                    try {
                        // ADD COLUMN leaves existing rows NULL, so this must follow the
                        // FAV_EXCLUIDA column step to give old favorites the value 0.
                        db.execSQL(" UPDATE " +
                                Tabelas.tabelaFavoritas+ " SET FAV_EXCLUIDA = 0 WHERE FAV_EXCLUIDA IS NULL ;")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_FCM_TOKEN TEXT (250);")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_SEXO TEXT (1);")
                    }catch (e:Exception){}
                }
                316 -> {
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_FCM_TOKEN TEXT (250);")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_SEXO TEXT (1);")
                    }catch (e:Exception){}
                }
                320 -> {
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_SEXO TEXT (1);")
                    }catch (e:Exception){}
                }
                else -> {
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_FCM_TOKEN TEXT (250);")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaFavoritas+ " ADD COLUMN FAV_SINCRONIZADA INTEGER;")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(Tabelas.createTabelaTemasNotifica())
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaFavoritas+ " ADD COLUMN FAV_EXCLUIDA INTEGER;")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" UPDATE " +
                                Tabelas.tabelaFavoritas+ " SET FAV_EXCLUIDA = 0 WHERE FAV_EXCLUIDA IS NULL ;")
                    }catch (e:Exception){}
                    try {
                        db.execSQL(" ALTER TABLE "+
                                Tabelas.tabelaUsuario+ " ADD COLUMN USU_SEXO TEXT (1);")
                    }catch (e:Exception){}
                }
            }
        }
    }

    fun abreConexao(){
        // Reuses an open connection; a closed one is replaced, which lets a connection be reopened
        // after fechaConexao.
        if(sqLiteDatabase != null && sqLiteDatabase!!.isOpen){
            return
        }
        sqLiteDatabase = this.writableDatabase
    }

    fun attachDatabase():Boolean{
        return try{
            // Uses the path of the asset database file, so its tables become reachable through the
            // alias on this connection.
            val path = context?.getDatabasePath(TabelasAsset.dbName)?.path
            sqLiteDatabase?.execSQL("attach ? as ${Tabelas.dbLink};", arrayOf(path))
            true
        }catch (e:Exception){
            Log.e("attachDatabase",e.toString())
            false
        }
    }

    fun detachDatabase():Boolean{
        return try{
            sqLiteDatabase?.execSQL("DETACH DATABASE '${Tabelas.dbLink}';")
            true
        }catch (e:Exception){
            Log.e("detachDatabase",e.toString())
            false
        }
    }

    fun fechaConexao(){
        if(sqLiteDatabase != null && sqLiteDatabase!!.isOpen){
            sqLiteDatabase!!.close()
        }
    }

    /**
     * Without setTransactionSuccessful, endTransaction rolls back; true comes back only for a
     * commit, so a rollback and a missing connection both give false.
     */
    fun finalizaTransacao(commit:Boolean):Boolean{
        if(sqLiteDatabase != null){
            if(commit){
                sqLiteDatabase!!.setTransactionSuccessful()
                sqLiteDatabase!!.endTransaction()
                return true
            }else{
                sqLiteDatabase!!.endTransaction()
            }
        }
        return false
    }

    /**
     * Returns false and starts nothing when abreConexao has not run yet.
     */
    fun iniciaTransacao():Boolean{
        if(sqLiteDatabase != null){
            sqLiteDatabase!!.beginTransaction()
            return true
        }else{
            return false
        }
    }
}

/*
 * Reads and updates the asset SQLite database, opened at fixed version 333 with empty create and
 * upgrade hooks, so tables such as VERSAO must already exist in the file. Each query method opens
 * the shared sqLiteDatabase connection, runs its statement and closes it again in finally, turning
 * any error into a logged message and a default result of 0, an empty string or false. The
 * transaction and attach methods do not open the connection themselves and act on whatever
 * sqLiteDatabase currently holds.
 */
package com.zalbelia.puxaassunto.banco

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

open class BancoAsset(val context: Context?) : SQLiteOpenHelper(context, TabelasAsset.dbName,null,333){

    var sqLiteDatabase: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        //Não precisa fazer nada.
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        //Não precisa fazer nada.
    }

    fun fechaConexao(){
        try {
            if (sqLiteDatabase != null && sqLiteDatabase!!.isOpen) {
                sqLiteDatabase!!.close()
            }
        }catch (e:Exception){
            Log.e("fechaConexao",e.toString())
        }
    }

    fun abreConexao(){
        try {
            if(sqLiteDatabase != null && sqLiteDatabase!!.isOpen){
                return
            }
            sqLiteDatabase = this.writableDatabase
        }catch (e:Exception){
            Log.e("abreConexao",e.toString())
        }
    }

    /**
     * The column name is placed straight into the SQL; the loop keeps the value of the last row,
     * and an empty table skips the loop and returns 0.
     */
    open fun versaoBanco(coluna:String):Int{
        val sQuery = "SELECT $coluna FROM VERSAO"

        var cData = 0

        try{
            abreConexao()

            val cursor = sqLiteDatabase!!.rawQuery(sQuery, null)

            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                cData = cursor.getInt(0)
                cursor.moveToNext()
            }
            cursor.close()

        }catch (e:Exception){
            Log.e("SELECT_VERSAO",e.toString())
            return 0
        }finally {
            fechaConexao()
        }
        return cData
    }

    open fun tabelaVersao(coluna:String):String{
        val sQuery = "SELECT $coluna FROM VERSAO"

        var cData = ""

        try{
            abreConexao()

            val cursor = sqLiteDatabase!!.rawQuery(sQuery, null)

            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                // A NULL column value becomes an empty string, the same result as an empty table
                // or a failed query.
                cData = cursor.getString(0) ?: ""
                cursor.moveToNext()
            }
            cursor.close()

        }catch (e:Exception){
            Log.e("SELECT_VERSAO",e.toString())
            return ""
        }finally {
            fechaConexao()
        }

        return cData
    }

    open fun atualizaBanco(versao:Int):Boolean{
        return try{
            abreConexao()
            val cValues = ContentValues()
            cValues.put("versao",versao)
            // Writes the new version into every row whose versao is above 0; for example, a row
            // holding 5 becomes 7 for atualizaBanco(7) and the call returns true, while a row
            // holding 0 is not touched and the call returns false.
            val linhas = sqLiteDatabase?.update(TabelasAsset.tabelaVersao,cValues, " versao > ?", arrayOf("0"))
            linhas != null && linhas > 0
        }catch (e:Exception){
            Log.e("atualizaBanco",e.toString())
            false
        }finally {
            fechaConexao()
        }
    }

    /**
     * Same commit or rollback rule as in Banco, with exceptions logged and reported as false.
     */
    fun finalizaTransacao(commit:Boolean):Boolean{
        try {
            if (sqLiteDatabase != null) {
                if (commit) {
                    sqLiteDatabase!!.setTransactionSuccessful()
                    sqLiteDatabase!!.endTransaction()
                    return true
                } else {
                    sqLiteDatabase!!.endTransaction()
                }
            }
            return false
        }catch (e:Exception){
            Log.e("finalizaTransacao",e.toString())
            return false
        }
    }

    fun iniciaTransacao():Boolean{
        try {
            var retorno = false
            if (sqLiteDatabase != null) {
                sqLiteDatabase!!.beginTransaction()
                retorno = true
            }
            return retorno
        }catch (e:Exception){
            Log.e("iniciaTransacao",e.toString())
            return false
        }
    }

    fun attachDatabase():Boolean{
        return try{
            // Attaches the main database file under the alias from Tabelas, so the asset
            // connection can reach the main tables.
            val path = context?.getDatabasePath(Tabelas.dbName)?.path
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

    fun verificaTabelaExiste(tabela:String):Boolean{
        var existe = false

        try {
            var cursor: Cursor? = null

            abreConexao()

            // The table name is bound as a parameter; no row, or a null or empty name, means the
            // table is absent.
            cursor = sqLiteDatabase?.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name = ?;", arrayOf(tabela))

            if (cursor == null) {
                return false
            }

            cursor.moveToFirst()

            if (cursor.isAfterLast) {
                cursor.close()
                return false
            }

            val name = cursor.getString(0)
            cursor.close()

            existe = !(name == null || name.isEmpty())
        }catch (e:Exception) {
            // Failures are logged under this tag and leave existe false.
            Log.e("abreConexao", e.toString())
        }
        finally {
            fechaConexao()
        }

        return existe
    }
}

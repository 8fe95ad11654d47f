/*
 * Keeps the local table of theme codes that have notifications turned on, using Banco's
 * connection. Each public method opens the connection with abreConexao, runs one query, insert or
 * delete against Tabelas.tabelaTemasNotifica, and closes it in finally, so no two calls share an
 * open connection. Failures are logged and come back as null or false instead of being thrown.
 */
package com.zalbelia.puxaassunto.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.zalbelia.puxaassunto.banco.Banco
import com.zalbelia.puxaassunto.banco.Tabelas
import com.zalbelia.puxaassunto.models.Notificacao

class NotificacaoDAO(context: Context?) : Banco(context) {

    /**
     * Maps the row the cursor is on into a Notificacao, so the caller must position the cursor
     * first. If there is no current row or a column is missing, the exception is logged and null
     * is returned.
     */
    private fun criaNotificacao(cursor: Cursor): Notificacao?{
        var notificacao: Notificacao? = null
        try {
            notificacao = Notificacao()
            notificacao.id = cursor.getInt(cursor.getColumnIndexOrThrow("TNO_COD"))
            notificacao.temCod = cursor.getInt(cursor.getColumnIndexOrThrow("TEM_COD"))

        }catch (ex: Exception){
            Log.e("criaNotificacao", ex.toString())
            notificacao = null
        }

        return notificacao
    }

    fun buscaPorTema(temaCod: Int): Notificacao?{

        var notificacao: Notificacao? = null

        try {
            val sql = " SELECT * FROM ${Tabelas.tabelaTemasNotifica} WHERE TEM_COD = ?"
            abreConexao()
            // When no row matches, moveToFirst leaves no current row, so criaNotificacao fails and
            // the result is null. When several rows match, only the first is read.
            val cursor = sqLiteDatabase?.rawQuery(sql, arrayOf(temaCod.toString()))
            if (cursor != null){
                cursor.moveToFirst()
                notificacao = criaNotificacao(cursor)
                cursor.close()
            }
        }catch (e: Exception){
            Log.e("buscaPorTema", e.toString())
        }finally {
            fechaConexao()
        }

        return notificacao

    }

    fun excluiPorTema(temaCod: Int): Boolean{

        var resultado = false
        try {

            abreConexao()
            val r = sqLiteDatabase?.delete(Tabelas.tabelaTemasNotifica, " TEM_COD = ? ", arrayOf(temaCod.toString()))

            // True only when at least one row was deleted, so a theme with no row gives false.
            if (r!= null && r>0){
                resultado = true
            }

        }catch (ex: Exception){
            Log.e("excluiPorTema", ex.toString())
        }finally {
            fechaConexao()
        }

        return resultado

    }

    fun grava(idTema: Int): Boolean{

        var resultado = false
        try {

            val values = ContentValues()
            values.put("TEM_COD", idTema)

            abreConexao()
            val id = sqLiteDatabase?.insertWithOnConflict(Tabelas.tabelaTemasNotifica, null, values, SQLiteDatabase.CONFLICT_REPLACE)

            // insertWithOnConflict returns the new row id, or -1 on failure, so only a positive id
            // counts as success.
            if (id != null) {
                if (id > 0) {
                    resultado = true
                }
            }

        }catch (ex: Exception){
            Log.e("grava", ex.toString())
        }finally {
            fechaConexao()
        }

        return resultado

    }

    fun gravaTemasPadrao() {
        try {

            val temasPadrao = arrayListOf<Int>(12, 14, 22, 28, 37, 43, 44, 49, 64, 88, 90)

            abreConexao()

            // All inserts share one connection and their results are not checked. An exception
            // stops the remaining codes, and a conflicting row is replaced, so running this again
            // does not fail on codes already stored.
            for (cod in temasPadrao) {

                val values = ContentValues()
                values.put("TEM_COD", cod)
                sqLiteDatabase?.insertWithOnConflict(Tabelas.tabelaTemasNotifica, null, values, SQLiteDatabase.CONFLICT_REPLACE)

            }

        }catch (ex: Exception){
            Log.e("grava", ex.toString())
        }finally {
            fechaConexao()
        }
    }

}

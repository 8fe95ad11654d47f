/*
 * Reads and writes themes in the database behind BancoAsset and joins each theme with the
 * notification table named through Tabelas.dbLink. The queries call attachDatabase after
 * abreConexao and before rawQuery, because their LEFT JOIN names that table, and they close and
 * detach in finally. Rows go from the cursor to criaListaTema, which walks it, and then to
 * criaTema, which maps one row. Each step logs its errors and returns null instead of throwing.
 */
package com.zalbelia.puxaassunto.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.zalbelia.puxaassunto.banco.BancoAsset
import com.zalbelia.puxaassunto.banco.Tabelas
import com.zalbelia.puxaassunto.banco.TabelasAsset
import com.zalbelia.puxaassunto.models.Tema

class TemaAssetDAO(context: Context?) : BancoAsset(context) {

    /**
     * Returns null for a null cursor or one already past its last row. Otherwise it maps the
     * current row, and any missing column makes the whole result null.
     */
    private fun criaTema(c: Cursor?): Tema?{
        var tema: Tema? = null
        if (c != null && !c.isAfterLast) {
            try {
                tema = Tema()

                tema.id = c.getInt(c.getColumnIndexOrThrow("TEM_COD"))
                tema.descricao = c.getString(c.getColumnIndexOrThrow("TEM_DESCRICAO"))
                tema.titulo = c.getString(c.getColumnIndexOrThrow("TEM_TITULO"))

                // TNO_COD comes from the joined notification table. A positive value such as 5
                // sets notificacao to 1, and zero or less sets it to 0.
                val temNoti = c.getInt(c.getColumnIndexOrThrow("TNO_COD"))
                tema.notificacao = if (temNoti > 0) 1 else 0


                tema.novas = c.getInt(c.getColumnIndexOrThrow("TEM_NOVAS"))
                tema.ordem = c.getInt(c.getColumnIndexOrThrow("TEM_ORDEM"))
                tema.status = c.getInt(c.getColumnIndexOrThrow("TEM_STATUS"))
                tema.tipo = c.getInt(c.getColumnIndexOrThrow("TIPO_COD"))

            } catch (ex: Exception) {
                Log.e("criaTema", ex.toString())
                tema = null
            }

        }

        return tema

    }

    @Suppress("UNCHECKED_CAST")
    private fun criaListaTema(c: Cursor?): ArrayList<Tema>?{
        var temas: ArrayList<Tema>? = null
        if (c != null && !c.isAfterLast){
            try {
                // rows that fail to map are kept as null entries
                val lista = ArrayList<Tema?>()
                c.moveToFirst()
                while (!c.isAfterLast) {
                    lista.add(criaTema(c))
                    c.moveToNext()
                }
                c.close()
                temas = lista as ArrayList<Tema>

            }catch (ex: Exception){
                Log.e("criaTema", ex.toString())
            }

        }

        return temas

    }

    /**
     * Writes every column, including TEM_COD, with CONFLICT_REPLACE, so a theme whose row
     * conflicts is replaced. Returns the row id as Int, which is -1 when the insert fails, or null
     * after an exception or with no connection.
     */
    fun grava(tema: Tema): Int? {

        var resultado: Int? = null

        try {

            val values = ContentValues()

            values.put("TEM_COD", tema.id)
            values.put("TEM_DESCRICAO", tema.descricao)
            values.put("TEM_NOTIFICACAO", tema.notificacao)
            values.put("TEM_NOVAS", tema.novas)
            values.put("TEM_ORDEM", tema.ordem)
            values.put("TIPO_COD", tema.tipo)
            values.put("TEM_TITULO", tema.titulo)
            values.put("TEM_STATUS", tema.status)

            abreConexao()
            val id = sqLiteDatabase?.insertWithOnConflict(TabelasAsset.tabelaTemas, null, values, SQLiteDatabase.CONFLICT_REPLACE)

            if (id != null) {
                resultado = id.toInt()
            }

        }catch (e: Exception){
            Log.e("grava", e.toString())
        }finally {
            this.fechaConexao()
        }

        return resultado

    }

    fun buscaTodos(busca: String?): ArrayList<Tema>?{
        var temas: ArrayList<Tema>? = null

        try {

            var sql = " SELECT T.*, TN.TNO_COD FROM ${TabelasAsset.tabelaTemas} T " +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaTemasNotifica} TN " +
                    " ON TN.TEM_COD = T.TEM_COD " +
                    " WHERE T.TEM_COD > 0 "

            val parametros = ArrayList<String>()

            // A null busca adds no filter. Otherwise the trimmed, upper-cased text is wrapped in
            // wildcards and bound once for the description and once for the title, so " cafe "
            // becomes %CAFE% and matches a theme whose upper-cased description or title contains
            // it.
            if (busca != null){
                sql += " AND (upper(T.TEM_DESCRICAO) LIKE ? OR upper(T.TEM_TITULO) LIKE ?)"
                parametros.add("%${busca.trim().uppercase()}%")
                parametros.add("%${busca.trim().uppercase()}%")
            }
            // Status sorts ascending, then ordem and novas descending, with TEM_COD as the final
            // tie-break. Among themes with equal status, ordem 3 comes before ordem 1.
            sql += " ORDER BY T.TEM_STATUS ASC, T.TEM_ORDEM DESC, T.TEM_NOVAS DESC, T.TEM_COD ASC"

            abreConexao()
            attachDatabase()
            val cursor = sqLiteDatabase?.rawQuery(sql, parametros.toTypedArray())

            // A cursor with no rows is closed here, and the method returns null.
            if (cursor != null && !cursor.isAfterLast) {
                temas = criaListaTema(cursor)
            }else{
                cursor?.close()
            }

        }catch (e: Exception){
            Log.e("buscaTodos", e.toString())
        }finally {
            this.fechaConexao()
            detachDatabase()
        }

        return temas

    }

    fun buscaPorId(id: Int?): Tema?{
        if (id == null) return null

        var tema: Tema? = null

        try {

            val sql = " SELECT T.*, TN.TNO_COD FROM ${TabelasAsset.tabelaTemas} T " +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaTemasNotifica} TN " +
                    " ON TN.TEM_COD = T.TEM_COD " +
                    " WHERE T.TEM_COD = ?"

            abreConexao()
            attachDatabase()
            val cursor = sqLiteDatabase?.rawQuery(sql, arrayOf(id.toString()))

            // Only the first matching row is mapped. With no match the cursor is only closed, and
            // null is returned.
            if (cursor != null && !cursor.isAfterLast) {
                cursor.moveToFirst()
                tema = criaTema(cursor)
                cursor.close()
            }else{
                cursor?.close()
            }

        }catch (e: Exception){
            Log.e("buscaPorId", e.toString())
        }finally {
            this.fechaConexao()
            detachDatabase()
        }

        return tema

    }

}

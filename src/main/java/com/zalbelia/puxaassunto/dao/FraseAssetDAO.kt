/*
 * Reads phrases from the texts table of the database that BancoAsset opens, joining the favorites
 * and notification-theme tables of the database attached as Tabelas.dbLink. The companion
 * functions turn cursor rows into Frase objects, and each one also loads its theme through
 * TemaAssetDAO. Query methods run abreConexao, attachDatabase and rawQuery, and then fechaConexao
 * and detachDatabase in finally. grava only opens and closes the connection. Failures are logged
 * and yield null or 0.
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
import com.zalbelia.puxaassunto.models.Frase
import java.util.Locale

class FraseAssetDAO(context: Context?) : BancoAsset(context) {

    companion object {
        /**
         * Builds a Frase from the cursor's current row, which the caller must have positioned.
         * favorita is true only when FAV_COD is above 0. Every call also runs a separate theme
         * lookup through TemaAssetDAO, so building a list costs one extra query per row. It
         * returns null for a null cursor, a cursor past its end, or a missing column.
         */
        fun criaFrase(cursor: Cursor?, context: Context?): Frase? {

            cursor?.let {
                if (!cursor.isAfterLast) {
                    try {
                        return Frase().apply {
                            this.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("TEX_COD"))
                            this.autor = cursor.getString(cursor.getColumnIndexOrThrow("TEX_AUTOR"))
                            this.texto = cursor.getString(cursor.getColumnIndexOrThrow("TEX_TEXTO"))
                            this.temaCod = cursor.getInt(cursor.getColumnIndexOrThrow("TEM_COD"))
                            this.favorita = cursor.getInt(cursor.getColumnIndexOrThrow("FAV_COD")) > 0
                            this.tema = TemaAssetDAO(context).buscaPorId(this.temaCod)
                        }
                    } catch (e: Exception) {
                        Log.e("criaTema", e.toString())
                    }
                }
            }
            return null
        }

        @Suppress("UNCHECKED_CAST")
        fun criaListaFrase(cursor: Cursor?, context: Context?): ArrayList<Frase>? {

            cursor?.let {
                if (!cursor.isAfterLast) {
                    try {
                        // Rows that fail to load are kept in the list as null
                        val frases: ArrayList<Frase?> = ArrayList()
                        cursor.moveToFirst()
                        while (!cursor.isAfterLast) {
                            frases.add(criaFrase(cursor, context))
                            cursor.moveToNext()
                        }

                        cursor.close()
                        return frases as ArrayList<Frase>
                    } catch (e: Exception) {
                        Log.e("criaFrase", e.toString())
                    }
                }
            }
            return null
        }
    }

    /**
     * Picks one random text whose theme is listed in the notification-theme table, along with its
     * favorite code when one exists. The inner join limits the candidates to those themes, while
     * the left join keeps texts that have no favorite. Because of ORDER BY RANDOM(), each call can
     * return a different phrase. It returns null when no text qualifies or the query fails.
     */
    fun buscaFraseDoDia(): Frase? {

        var frase: Frase? = null

        try {

            // The query has no ? markers, so args stays empty.
            var args = arrayListOf<String>()
            var sql = "SELECT T.*, F.FAV_COD " +
                    " FROM ${TabelasAsset.tabelaTextos} T " +
                    " INNER JOIN ${Tabelas.dbLink}.${Tabelas.tabelaTemasNotifica} TN ON TN.TEM_COD = T.TEM_COD " +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaFavoritas} F ON F.TEX_COD = T.TEX_COD" +
                    " AND F.TEM_COD = T.TEM_COD " +
                    " WHERE T.TEX_COD > 0"

            sql += " ORDER BY RANDOM() LIMIT 1 "

            abreConexao()
            attachDatabase()

            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, args.toTypedArray())


            cursor?.let {
                // On a freshly opened cursor, isAfterLast is true only when no row came back.
                if (!cursor.isAfterLast) {
                    cursor.moveToFirst()
                    frase = criaFrase(cursor, context)
                    cursor.close()
                } else {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            Log.e("buscaFraseDoDia", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return frase
    }

    /**
     * Fetches a text by TEX_COD along with its favorite code, if it has one. Only the first
     * returned row is used, and it returns null when nothing matches.
     */
    fun buscaPorId(id: Int): Frase? {

        try {
            var sql = "SELECT T.*, F.FAV_COD " +
                    " FROM ${TabelasAsset.tabelaTextos} T" +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaFavoritas} F ON F.TEX_COD = T.TEX_COD" +
                    " AND F.TEM_COD = T.TEM_COD" +
                    " WHERE T.TEX_COD = ?"

            abreConexao()
            attachDatabase()

            val cursor: Cursor? =
                sqLiteDatabase?.rawQuery(sql, arrayOf("$id"))

            cursor?.let {
                if (!cursor.isAfterLast) {
                    cursor.moveToFirst()

                    return criaFrase(cursor, context).also {
                        cursor.close()
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            Log.e("buscaPorId", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return null
    }

    /**
     * Returns a page of up to 100 texts. A non-null query is trimmed, upper-cased with Locale.ROOT
     * and matched as a substring of the text or the author, both upper-cased by SQLite's upper().
     * Example: " amor " becomes "%AMOR%". A null tema, or one of 0 or less, means all themes.
     * order 0 sorts by code, newest first; 1 sorts by text ascending; any other value sorts by
     * text descending.
     */
    fun buscaTodas(query: String?, tema: Int?, offset: Int, order: Int): ArrayList<Frase>? {

        try {
            var args = arrayListOf<String>()
            var sql = "SELECT T.*, F.FAV_COD " +
                    " FROM ${TabelasAsset.tabelaTextos} T" +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaFavoritas} F ON F.TEX_COD = T.TEX_COD" +
                    " AND F.TEM_COD = T.TEM_COD" +
                    " WHERE T.TEX_COD > 0"

            if (query != null) {
                // The same pattern is appended twice because each ? marker takes its own argument.
                sql += " AND (upper(T.TEX_TEXTO) LIKE ? OR upper(T.TEX_AUTOR) LIKE ?)"
                args += "%${query.trim().uppercase(Locale.ROOT)}%"
                args += "%${query.trim().uppercase(Locale.ROOT)}%"
            }

            if (tema != null && tema > 0) {
                sql += " AND T.TEM_COD = ?"
                args += "$tema"
            }

            sql += when (order) {
                0 -> " ORDER BY T.TEX_COD DESC "
                1 -> " ORDER BY T.TEX_TEXTO ASC "
                else -> " ORDER BY T.TEX_TEXTO DESC "
            }

            // Example: with the limit of 100, offset 100 returns the second page.
            sql += " LIMIT 100 OFFSET $offset"

            abreConexao()
            attachDatabase()

            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, args.toTypedArray())


            cursor?.let {
                if (!cursor.isAfterLast) {
                    // criaListaFrase closes the cursor itself once it has read every row.
                    return criaListaFrase(cursor, context)
                }
                cursor.close()
            }
        } catch (e: Exception) {
            Log.e("buscaTodos", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return null
    }

    /**
     * Counts the texts that pass the same search and theme filters as buscaTodas, with no ordering
     * or paging, so callers can work out the number of pages. It returns 0 when the result is
     * empty or the query fails.
     */
    fun buscaTodasTotal(query: String?, tema: Int?): Int {
        try {
            var args = arrayListOf<String>()
            var sql = "SELECT COUNT(T.TEX_COD) " +
                    " FROM ${TabelasAsset.tabelaTextos} T" +
                    " LEFT JOIN ${Tabelas.dbLink}.${Tabelas.tabelaFavoritas} F ON F.TEX_COD = T.TEX_COD" +
                    " AND F.TEM_COD = T.TEM_COD" +
                    " WHERE T.TEX_COD > 0"

            if (query != null) {
                sql += " AND (upper(T.TEX_TEXTO) LIKE ? OR upper(T.TEX_AUTOR) LIKE ?)"
                args += "%${query.trim().uppercase(Locale.ROOT)}%"
                args += "%${query.trim().uppercase(Locale.ROOT)}%"
            }

            if (tema != null && tema > 0) {
                sql += " AND T.TEM_COD = ?"
                args += "$tema"
            }

            abreConexao()
            attachDatabase()

            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, args.toTypedArray())

            cursor?.let {
                if (!cursor.isAfterLast) {
                    it.moveToFirst()
                    // COUNT yields one row, and its value is in column 0.
                    return cursor.getInt(0).also { cursor.close() }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            Log.e("buscaTodasTotal", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return 0
    }

    /**
     * Inserts a text row, and CONFLICT_REPLACE overwrites any existing row that clashes on a
     * unique key. It returns the row ID as an Int, -1 when the insert fails, or null when there is
     * no connection or an exception is thrown. No database is attached because only the main texts
     * table is written.
     */
    fun grava(frase: Frase): Int? {

        try {
            val valores = ContentValues().apply {
                this.put("TEX_COD", frase.codigo)
                this.put("TEX_TEXTO", frase.texto)
                this.put("TEM_COD", frase.temaCod)
                this.put("TEX_AUTOR", frase.autor)
            }

            abreConexao()
            return sqLiteDatabase?.insertWithOnConflict(
                TabelasAsset.tabelaTextos, null, valores,
                SQLiteDatabase.CONFLICT_REPLACE
            )?.toInt()

        } catch (e: Exception) {
            Log.e("grava", e.toString())
        } finally {
            fechaConexao()
        }

        return null
    }
}

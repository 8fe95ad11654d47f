/*
 * Reads and writes rows of the favorites table through the connection that Banco provides. Every
 * method calls abreConexao before it queries and fechaConexao in finally. Queries that read texts
 * and themes from the database attached as Tabelas.dbLink also call attachDatabase first and
 * detachDatabase at the end. Each favorite carries a sync flag and an excluded flag, and the read
 * filters treat null in either flag like 0. Failures are logged and turned into null, 0 or false.
 */
package com.zalbelia.puxaassunto.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.zalbelia.puxaassunto.banco.Banco
import com.zalbelia.puxaassunto.banco.Tabelas
import com.zalbelia.puxaassunto.models.Favorita
import com.zalbelia.puxaassunto.models.Frase

class FavoritasDAO(context: Context?) : Banco(context) {

    /**
     * Builds a Favorita from the cursor's current row, which the caller must already have
     * positioned. It returns null for a null cursor, a cursor past its end, or a missing column,
     * which getColumnIndexOrThrow reports by throwing. Flag columns become true only when they
     * hold exactly 1.
     */
    private fun criaFavorita(cursor: Cursor?): Favorita? {
        cursor?.let {

            if (!cursor.isAfterLast) {
                try {
                    return Favorita().apply {
                        this.codigo =
                            cursor.getInt(cursor.getColumnIndexOrThrow("FAV_COD"))
                        this.texCod =
                            cursor.getInt(cursor.getColumnIndexOrThrow("TEX_COD"))
                        this.temCod =
                            cursor.getInt(cursor.getColumnIndexOrThrow("TEM_COD"))
                        this.favSincronizada =
                            cursor.getInt(cursor.getColumnIndexOrThrow("FAV_SINCRONIZADA")) == 1
                        this.excluida =
                            cursor.getInt(cursor.getColumnIndexOrThrow("FAV_EXCLUIDA")) == 1
                    }
                } catch (e: Exception) {
                    Log.e("criaFavorita", e.toString())
                }
            }
        }
        return null
    }

    /**
     * Appends every favorite from the attached database's favorites table into the local one,
     * copying only TEX_COD, TEM_COD and the sync flag. FAV_COD and FAV_EXCLUIDA are not in the
     * column list, so they are not copied. Nothing here checks for rows that are already present.
     */
    fun atualizaFavoritasBancoNovo() {
        try {
            abreConexao()
            attachDatabase()

            val db = sqLiteDatabase

            db?.execSQL(
                "INSERT INTO ${Tabelas.tabelaFavoritas} (TEX_COD, TEM_COD, FAV_SINCRONIZADA) " +
                        "SELECT TEX_COD, TEM_COD, FAV_SINCRONIZADA " +
                        "FROM ${Tabelas.dbLink}.${Tabelas.tabelaFavoritas}"
            )

        } catch (e: Exception) {
            Log.e("atualizaFavBancoNovo", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }
    }

    /**
     * Returns one favorite that is not yet synchronized, meaning its sync flag is null or 0. With
     * excluidas true it picks among rows whose FAV_EXCLUIDA is 1, and otherwise among rows where
     * it is 0 or null. LIMIT 1 with no ORDER BY means any one matching row may come back.
     */
    fun buscaFavorita(excluidas: Boolean): Favorita? {
        try {
            var argumentos = emptyArray<String>()
            var sql = "SELECT * FROM ${Tabelas.tabelaFavoritas}" +
                    " WHERE (FAV_SINCRONIZADA IS NULL OR FAV_SINCRONIZADA = 0) "

            // Each branch binds exactly one argument, matching the single ? it appends.
            sql = if (excluidas) {
                argumentos += "1"
                "$sql AND FAV_EXCLUIDA = ?"
            } else {
                argumentos += "0"
                "$sql AND (FAV_EXCLUIDA = ? OR FAV_EXCLUIDA IS NULL)"
            }

            sql += " LIMIT 1 "

            abreConexao()
            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, argumentos)

            cursor?.let {
                // A fresh cursor sits before the first row. On an empty result moveToFirst leaves
                // it past the end, so the check below falls through and the method returns null.
                cursor.moveToFirst()
                if (!cursor.isAfterLast) {
                    // criaFavorita reads the row before also closes the cursor.
                    return criaFavorita(cursor).also {
                        cursor.close()
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            Log.e("buscaFavorita", e.toString())
        } finally {
            fechaConexao()
        }

        return null
    }

    /**
     * Returns a page of up to 100 favorited phrases, newest FAV_COD first, joined with the texts
     * and themes of the attached database. tipo filters by theme type and tema by theme code, and
     * null turns that filter off. Excluded favorites are left out. Example: offset 200 yields rows
     * 201 to 300 in that order. It returns null when the page is empty or the query fails.
     */
    fun buscaFavoritas(tipo: Int?, tema: Int?, offset: Int): ArrayList<Frase>? {
        try {

            var argumentos = emptyArray<String>()
            var sql =
                "SELECT T.*, F.FAV_COD " +
                        " FROM ${Tabelas.dbLink}.TEXTOS T " +
                        " INNER JOIN FAVORITAS F ON F.TEX_COD = T.TEX_COD" +
                        " AND F.TEM_COD = T.TEM_COD " +
                        " INNER JOIN ${Tabelas.dbLink}.TEMAS TE ON TE.TEM_COD = T.TEM_COD " +
                        " WHERE T.TEX_COD > 0"

            // Arguments are bound by position, so they must be appended in the same order as the ?
            // markers: tipo, tema, the excluded flag, then offset.
            if (tipo != null) {
                sql += " AND TE.TIPO_COD = ?"
                argumentos += "$tipo"
            }

            if (tema != null) {
                sql += " AND T.TEM_COD = ?"
                argumentos += "$tema"
            }

            sql += "  AND (FAV_EXCLUIDA = ? OR FAV_EXCLUIDA IS NULL) "
            argumentos += "0"
            sql += " ORDER BY F.FAV_COD DESC "
            sql += " LIMIT 100 OFFSET ?"
            argumentos += "$offset"

            abreConexao()
            attachDatabase()

            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, argumentos)
            cursor?.let {
                // On a freshly opened cursor, isAfterLast is true only when the result has no
                // rows.
                if (cursor.isAfterLast) {
                    cursor.close()
                    return null
                }
                // criaListaFrase moves to the first row itself and closes the cursor once it has
                // read every row.
                return FraseAssetDAO.criaListaFrase(cursor, context)
            }

        } catch (e: Exception) {
            Log.e("buscaFavoritas", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return null
    }

    /**
     * Counts the favorites that pass the same joins and filters as buscaFavoritas, with no paging,
     * so callers can size the pages. Example: a total of 250 means three pages of 100. It returns
     * 0 when the result is empty or the query fails.
     */
    fun buscaFavoritasTotal(tipo: Int?, tema: Int?): Int {
        try {
            var argumentos = emptyArray<String>()
            var sql =
                "SELECT count(F.FAV_COD) " +
                        " FROM ${Tabelas.dbLink}.TEXTOS T " +
                        " INNER JOIN FAVORITAS F ON F.TEX_COD = T.TEX_COD" +
                        " AND F.TEM_COD = T.TEM_COD " +
                        " INNER JOIN ${Tabelas.dbLink}.TEMAS TE ON TE.TEM_COD = T.TEM_COD " +
                        " WHERE T.TEX_COD > 0"

            if (tipo != null) {
                sql += " AND TE.TIPO_COD = ?"
                argumentos += "$tipo"
            }

            if (tema != null) {
                sql += " AND T.TEM_COD = ?"
                argumentos += "$tema"
            }

            sql += "  AND (FAV_EXCLUIDA = ? OR FAV_EXCLUIDA IS NULL) "
            argumentos += "0"

            abreConexao()
            attachDatabase()

            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, argumentos)
            cursor?.let {
                if (cursor.isAfterLast) {
                    cursor.close()
                    return 0
                }
                cursor.moveToFirst()
                // The aggregate query yields a single row, and the count is in its column 0.
                return cursor.getInt(0).also { cursor.close() }
            }

        } catch (e: Exception) {
            Log.e("buscaFavoritasTotal", e.toString())
        } finally {
            fechaConexao()
            detachDatabase()
        }

        return 0
    }

    /**
     * Looks up the favorite for a text and theme pair. With excluidas true it searches only rows
     * whose excluded flag is 1, and otherwise only rows where it is 0 or null. Only the first
     * matching row is read.
     */
    fun buscaPorTexto(texCod: Int, temCod: Int, excluidas: Boolean = false): Favorita? {
        try {
            var sql = "SELECT * FROM ${Tabelas.tabelaFavoritas}" +
                    " WHERE TEX_COD = ? AND TEM_COD = ?"

            var argumentos: MutableList<String> = mutableListOf()
            argumentos.add("$texCod")
            argumentos.add("$temCod")

            sql = if (excluidas) {
                argumentos.add("1")
                "$sql  AND FAV_EXCLUIDA = ?"
            } else {
                argumentos.add("0")
                "$sql  AND (FAV_EXCLUIDA = ? OR FAV_EXCLUIDA IS NULL) "
            }

            abreConexao()
            val cursor: Cursor? = sqLiteDatabase?.rawQuery(sql, argumentos.toTypedArray())

            cursor?.let {
                // With no match, moveToFirst leaves the cursor past its end, so criaFavorita
                // returns null.
                cursor.moveToFirst()
            }
            return criaFavorita(cursor).also {
                cursor?.close()
            }

        } catch (e: Exception) {
            Log.e("buscaPorTexto", e.toString())
        } finally {
            fechaConexao()
        }

        return null
    }

    /**
     * Deletes the row whose FAV_COD equals favorita.codigo. It returns true only when at least one
     * row was removed, so a code that matches nothing, or a failure, gives false.
     */
    fun exclui(favorita: Favorita): Boolean {

        var deletadas: Int? = 0

        try {
            abreConexao()

            deletadas = sqLiteDatabase?.delete(
                Tabelas.tabelaFavoritas, " FAV_COD = ? ",
                arrayOf(favorita.codigo.toString())
            )

        } catch (e: Exception) {
            Log.e("favorita", e.toString())
        } finally {
            fechaConexao()
        }

        return deletadas != null && deletadas > 0
    }

    /**
     * Inserts the favorite or replaces an existing one. A codigo of 0 or less leaves FAV_COD out
     * so the database supplies it, while a positive codigo targets that key, and CONFLICT_REPLACE
     * overwrites any row that clashes on it. insertWithOnConflict returns the row ID, or -1 on
     * failure, so true means a positive ID came back.
     */
    fun grava(favorita: Favorita): Boolean {

        var retorno: Int? = 0

        try {
            val valores = ContentValues().apply {
                if (favorita.codigo > 0) {
                    this.put("FAV_COD", favorita.codigo)
                }
                this.put("TEX_COD", favorita.texCod)
                this.put("TEM_COD", favorita.temCod)
                this.put("FAV_SINCRONIZADA", favorita.favSincronizada)
                this.put("FAV_EXCLUIDA", favorita.excluida)
            }

            abreConexao()
            retorno = sqLiteDatabase?.insertWithOnConflict(
                Tabelas.tabelaFavoritas, null, valores,
                SQLiteDatabase.CONFLICT_REPLACE
            )?.toInt()

        } catch (e: Exception) {
            Log.e("grava", e.toString())
        } finally {
            fechaConexao()
        }

        return retorno != null && retorno > 0
    }
}

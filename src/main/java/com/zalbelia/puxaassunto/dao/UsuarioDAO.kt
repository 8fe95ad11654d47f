/*
 * Stores the app's user record in Tabelas.tabelaUsuario through Banco's connection. buscaUsuario
 * reads the table's first row and maps it with criaUsuario, grava inserts or replaces the row, and
 * trumcateTable deletes rows with a positive code. Each public method opens and closes its own
 * connection and reports failures through Log and a null or false result.
 */
package com.zalbelia.puxaassunto.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.zalbelia.puxaassunto.banco.Banco
import com.zalbelia.puxaassunto.banco.Tabelas
import com.zalbelia.puxaassunto.models.Usuario

class UsuarioDAO(context: Context?) : Banco(context) {

    /**
     * Expects the cursor already moved to its first row. An empty cursor gives null, and a missing
     * column is logged and also gives null.
     */
    private fun criaUsuario(cursor: Cursor?): Usuario?{
        var usuario: Usuario? = null
        if (cursor != null){
            try {
                if (cursor.count>0){

                    usuario = Usuario()

                    usuario.idFirebase = cursor.getString(cursor.getColumnIndexOrThrow("USU_ID"))
                    usuario.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("USU_COD"))
                    usuario.aniversario = cursor.getString(cursor.getColumnIndexOrThrow("USU_ANIVERSARIO"))
                    usuario.foto = cursor.getString(cursor.getColumnIndexOrThrow("USU_FOTO"))
                    usuario.email = cursor.getString(cursor.getColumnIndexOrThrow("USU_EMAIL"))
                    usuario.nome = cursor.getString(cursor.getColumnIndexOrThrow("USU_NOME"))
                    usuario.senha = cursor.getString(cursor.getColumnIndexOrThrow("USU_SENHA"))
                    usuario.token = cursor.getString(cursor.getColumnIndexOrThrow("USU_TOKEN"))
                    // grava stores USU_FAV_SINC from a Boolean, and here any value above 0 is read
                    // back as true.
                    usuario.favSinc = cursor.getInt(cursor.getColumnIndexOrThrow("USU_FAV_SINC")) > 0
                    usuario.fcmToken = cursor.getString(cursor.getColumnIndexOrThrow("USU_FCM_TOKEN"))
                    usuario.sexo = cursor.getString(cursor.getColumnIndexOrThrow("USU_SEXO"))

                }
            }catch (e: Exception){
                Log.e("criaUsuario", e.toString())
                usuario = null
            }
        }

        return usuario

    }

    fun buscaUsuario(): Usuario?{
        var result: Usuario? = null
        try {
            // There is no WHERE clause, so whatever row the cursor lands on first is treated as
            // the user.
            val sql = "SELECT * FROM ${Tabelas.tabelaUsuario}"

            abreConexao()
            val cursor = sqLiteDatabase?.rawQuery(sql, null)
            cursor?.moveToFirst()
            result = criaUsuario(cursor)
            cursor?.close()

        }catch (e: Exception){
            Log.e("buscaUsuario", e.toString())
            result = null
        }finally {
            this.fechaConexao()
        }

        return result
    }

    fun grava(usuario: Usuario): Int? {

        var resultado: Int? = null

        try {

            val values = ContentValues()
            // A codigo of 0 or less leaves USU_COD out of the insert, so the table decides its
            // value. A positive codigo with CONFLICT_REPLACE replaces any row it conflicts with.
            if (usuario.codigo > 0) {
                values.put("USU_COD", usuario.codigo)
            }

            values.put("USU_ID", usuario.idFirebase)
            values.put("USU_TOKEN", usuario.token)
            values.put("USU_NOME", usuario.nome)
            values.put("USU_EMAIL", usuario.email)
            values.put("USU_ANIVERSARIO", usuario.aniversario)
            values.put("USU_FAV_SINC", usuario.favSinc)
            values.put("USU_SENHA", usuario.senha)
            values.put("USU_FOTO", usuario.foto)
            values.put("USU_FCM_TOKEN", usuario.fcmToken)
            values.put("USU_SEXO", usuario.sexo)

            abreConexao()
            val id = sqLiteDatabase?.insertWithOnConflict(Tabelas.tabelaUsuario, null, values, SQLiteDatabase.CONFLICT_REPLACE)

            // Returns the row id, which is -1 if the insert failed, or null when there was no
            // connection or an exception was logged.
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

    fun trumcateTable(): Boolean{

        var trunc = false
        try {

            abreConexao()
            // Rows with USU_COD of 0 or below are kept. The result is true only if at least one
            // row was removed, so an empty table gives false.
            val r = sqLiteDatabase?.delete(Tabelas.tabelaUsuario, " USU_COD > ? ", arrayOf("0"))

            if (r!= null && r>0){
                trunc = true
            }

        }catch (ex: Exception){
            Log.e("trumcateTable", ex.toString())
        }finally {
            fechaConexao()
        }

        return trunc

    }

}

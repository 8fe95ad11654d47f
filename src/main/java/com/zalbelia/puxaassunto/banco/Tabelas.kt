package com.zalbelia.puxaassunto.banco

object Tabelas{

    //nome do banco de dados
    val dbName:String = "puxadb"
    /**
     * Both Banco and BancoAsset use this alias for ATTACH and DETACH.
     */
    val dbLink:String = "puxaLocal"

    //FAV_COD INTEGER PRIMARY KEY UNIQUE, TEX_COD INTEGER UNIQUE, TEM_COD INTEGER
    fun createTabelaFavoritas():String{
        // IF NOT EXISTS lets onUpgrade rerun this without error. SQLite does not enforce TEXT(n)
        // lengths.
        return "CREATE TABLE IF NOT EXISTS ${this.tabelaFavoritas} (FAV_COD INTEGER PRIMARY KEY UNIQUE, TEX_COD INTEGER UNIQUE, TEM_COD INTEGER, FAV_SINCRONIZADA INTEGER,FAV_EXCLUIDA INTEGER);"
    }

    //TNO_COD INTEGER PRIMARY KEY UNIQUE, TEM_COD INTEGER UNIQUE
    fun createTabelaTemasNotifica():String{
        return "CREATE TABLE IF NOT EXISTS ${this.tabelaTemasNotifica} (TNO_COD INTEGER PRIMARY KEY UNIQUE, TEM_COD INTEGER UNIQUE);"
    }

    fun createTabelaUsuario():String{
        return "CREATE TABLE IF NOT EXISTS ${this.tabelaUsuario} (USU_COD INTEGER PRIMARY KEY UNIQUE, USU_TOKEN TEXT (128), USU_ID TEXT (50), USU_NOME TEXT(120), USU_EMAIL TEXT (200), USU_FOTO TEXT (500), USU_ANIVERSARIO TEXT (10), USU_FAV_SINC INTEGER, USU_SENHA TEXT (500),USU_SEXO TEXT (1),USU_FCM_TOKEN TEXT(250));"
    }

    //Nome das tabelas
    val tabelaFavoritas:String = "FAVORITAS"

    val tabelaTemasNotifica:String = "TEMAS_NOTIFICA"

    val tabelaUsuario:String = "USUARIO"
}

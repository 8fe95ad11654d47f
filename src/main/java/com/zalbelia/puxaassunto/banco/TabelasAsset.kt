/*
 * Names of the asset database file, its tables and its alias.
 */
package com.zalbelia.puxaassunto.banco

object TabelasAsset{
    val tabelaTemas = "TEMAS"
    val tabelaTextos = "TEXTOS"
    val tabelaVersao = "VERSAO"

    val dbName = "puxalocal.db"
    val dbLink = "puxaAsset"

}

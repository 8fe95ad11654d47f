package com.zalbelia.puxaassunto.http

import java.util.Properties

/**
 * The URLs of the app's API server. The base URL is a setting: the class-path resource
 * servidor.properties beside this class, key url_servidor. Each endpoint adds its path to it.
 */
object Links {

    private const val ARQUIVO_SERVIDOR = "servidor.properties"
    private const val CHAVE_SERVIDOR = "url_servidor"
    private const val CHAVE_TENOR = "url_tenor"

    /** Read once, on the first URL asked for. */
    private val urlServidor: String by lazy {
        val propriedades = Properties()
        Links::class.java.getResourceAsStream(ARQUIVO_SERVIDOR)?.use { propriedades.load(it) }
        propriedades.getProperty(CHAVE_SERVIDOR)
    }

    /** The GIF service's base URL (key url_tenor of the same file); its v1 paths are added to it. */
    private val urlTenor: String by lazy {
        val propriedades = Properties()
        Links::class.java.getResourceAsStream(ARQUIVO_SERVIDOR)?.use { propriedades.load(it) }
        propriedades.getProperty(CHAVE_TENOR)
    }

    private fun url(caminho: String): String = urlServidor + caminho

    fun tenor(): String = urlTenor

    fun refreshToken(): String = url("auth/refresh")
    fun versaoApp(): String = url("versao/app")
    fun versaoDB(): String = url("versao/db")
    fun temaTodos(): String = url("temas")
    fun fraseTodas(): String = url("frases")
    fun fraseGrava(): String = url("sugestoes")
    fun contato(): String = url("contato")
    fun topTemas(): String = url("top/temas")
    fun topFrases(): String = url("top/frases")
    fun mlTemaClicado(): String = url("ml/tema-clicado")
    fun mlTextoClicado(): String = url("ml/texto-clicado")
    fun mlTemaNotifica(): String = url("ml/tema-notifica")
    fun mlUsuario(): String = url("ml/usuario")
}

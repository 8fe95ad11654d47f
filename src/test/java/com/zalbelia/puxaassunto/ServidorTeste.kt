package com.zalbelia.puxaassunto

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Starts the replacement of the app's server and GIF service the way the README does
 * (`java stubs/server/Servidor.java [port] [dataDir]`), on the port that the app's setting
 * (servidor.properties) names and on a fresh copy of its data, which a test may change first.
 */
object ServidorTeste {
    private const val PORTA = "8089"
    private var processo: Process? = null

    fun inicia(ajusta: (dados: File) -> Unit = {}): File {
        para()
        val dados = Files.createTempDirectory("dados").toFile()
        File("stubs/server/dados").copyRecursively(dados, true)
        ajusta(dados)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "stubs/server/Servidor.java", PORTA, dados.path)
            .redirectErrorStream(true).start()
        processo = p
        val saida = p.inputStream.bufferedReader()
        while (true) {
            val linha = saida.readLine() ?: error("o servidor parou ao iniciar")
            if (linha.startsWith("Servidor ouvindo")) break
        }
        // Keep draining its output so it never blocks on a full pipe.
        Thread { saida.forEachLine { } }.apply { isDaemon = true }.start()
        return dados
    }

    fun para() {
        processo?.let {
            it.destroy()
            it.waitFor(10, TimeUnit.SECONDS)
        }
        processo = null
    }

    init {
        Runtime.getRuntime().addShutdownHook(Thread { para() })
    }
}

/*
 * Holds app-wide constants grouped by prefix: thresholds, type and action codes, statuses for
 * suggested phrases, click codes, theme ids, string tags for screens and fragments, notification
 * numbers and a permission request code. Values inside one group differ from each other, so
 * callers can compare against them safely.
 */
package com.zalbelia.puxaassunto.utils

object Constants {
    const val QUANTIDADE_AVALIA_APP = 5
    const val QUANTIDADE_CLICKS_PROPAGANDA = 5

    const val VERSAO_BANCO = 321

    const val TIPO_MENSAGEM = 1
    const val TIPO_FRASE = 2

    const val ACAO_FRASE_ADD = 0
    const val ACAO_FRASE_CORRIGE = 1

    const val STATUS_FRASE_PENDENTE = 0
    const val STATUS_FRASE_ACEITA = 1
    /**
     * The three statuses are 0, 1 and -1; refusal is the negative one.
     */
    const val STATUS_FRASE_RECUSADA = -1

    const val ACAO_SELECIONA_ITEM = 60

    /**
     * The click codes are distinct values from 33 to 40, and 36 is not used in this set.
     */
    const val CLICK_ADD_REGISTRO = 35
    const val CLICK_APAGA_REGISTRO = 33
    const val CLICK_COMPARTILHA_REGISTRO = 38
    const val CLICK_FAVORITA_REGISTRO = 39
    const val CLICK_COPIA_REGISTRO = 40
    const val CLICK_EDITA_REGISTRO = 34
    const val CLICK_SELECIONA_REGISTRO = 37

    const val TEMA_BALAO = 1
    const val TEMA_LISTA = 2

    const val STATUS_ENCERRADA = 2

    const val STATUS_ABERTO = 1

    const val TELA_APRESENTACAO = "TELA_APRESENTACAO"
    const val TELA_SUGESTOES = "TELA_SUGESTOES"
    const val TELA_INICIO = "TELA_INICIO"
    const val TELA_CONVERSAS = "TELA_CONVERSAS"
    const val TELA_TEMAS = "TELA_TEMAS"
    const val TELA_CONFIGURACOES = "TELA_CONFIGURACOES"
    const val TELA_NOTIFICACAO = "TELA_NOTIFICACAO"
    const val TELA_LOGIN = "TELA_LOGIN"
    const val TELA_ENVIA_SUGESTOES = "TELA_ENVIA_SUGESTOES"
    const val TELA_ATUALIZA_BANCO = "TELA_ATUALIZA_BANCO"

    const val NOTIFICACAO_DOWNLOADED_FAVS = 333

    const val NOTIFICACAO_DIARIA = 666

    const val FRAGMENT_FAVORITAS = "FRAGMENT_FAVORITAS"
    const val FRAGMENT_PESQUISA = "FRAGMENT_PESQUISA"

    const val REQUEST_WRITE_EXTERNAL_STORAGE = 128
}

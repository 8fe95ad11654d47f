package com.zalbelia.puxaassunto.models;

/**
 * A notification to post (Alarm.criaNotificacao) or a push message to route (Alarm.bindActivity):
 * canal is the notification channel, tela the screen to open and idObj the id of what it shows.
 */
public class Mensagem {

  private String titulo;
  private String mensagem;
  private String canal;
  private String idObj;
  private String tela;

  public Mensagem() {
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  public String getMensagem() {
    return mensagem;
  }

  public void setMensagem(String mensagem) {
    this.mensagem = mensagem;
  }

  public String getCanal() {
    return canal;
  }

  public void setCanal(String canal) {
    this.canal = canal;
  }

  public String getIdObj() {
    return idObj;
  }

  public void setIdObj(String idObj) {
    this.idObj = idObj;
  }

  public String getTela() {
    return tela;
  }

  public void setTela(String tela) {
    this.tela = tela;
  }
}

package com.zalbelia.puxaassunto.models;

/**
 * A row of the local notification themes table (NotificacaoDAO): id is TNO_COD, temCod the theme.
 */
public class Notificacao {

  private int id;
  private int temCod;

  public Notificacao() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getTemCod() {
    return temCod;
  }

  public void setTemCod(int temCod) {
    this.temCod = temCod;
  }
}

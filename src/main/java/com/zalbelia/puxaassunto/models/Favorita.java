package com.zalbelia.puxaassunto.models;

/**
 * A row of the local FAVORITAS table (FavoritasDAO). codigo is FAV_COD, also the id of the
 * account's Firestore document; texCod and temCod point at the phrase. The boolean getters are
 * named getX so Kotlin sees the properties favSincronizada and excluida.
 */
public class Favorita {

  private int codigo;
  private int texCod;
  private int temCod;
  private boolean favSincronizada;
  private boolean excluida;

  public Favorita() {
  }

  public int getCodigo() {
    return codigo;
  }

  public void setCodigo(int codigo) {
    this.codigo = codigo;
  }

  public int getTexCod() {
    return texCod;
  }

  public void setTexCod(int texCod) {
    this.texCod = texCod;
  }

  public int getTemCod() {
    return temCod;
  }

  public void setTemCod(int temCod) {
    this.temCod = temCod;
  }

  public boolean getFavSincronizada() {
    return favSincronizada;
  }

  public void setFavSincronizada(boolean favSincronizada) {
    this.favSincronizada = favSincronizada;
  }

  public boolean getExcluida() {
    return excluida;
  }

  public void setExcluida(boolean excluida) {
    this.excluida = excluida;
  }
}

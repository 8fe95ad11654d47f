package com.zalbelia.puxaassunto.models;

/**
 * One font of ActivityFontes. id is the R.font resource id, returned as the "fonte" extra.
 */
public class Fonte {

  private int id;
  private String nome;

  public Fonte() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }
}

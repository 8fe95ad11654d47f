package com.zalbelia.puxaassunto.models;

/**
 * One row of the settings list (ActivityConfiguracoes, RecyclerConfiguracoes). imgaem is a
 * drawable resource id; the name is spelled as the callers spell it.
 */
public class Configuracao {

  private String titulo;
  private String descricao;
  private int imgaem;
  private boolean habilitado;

  public Configuracao() {
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public int getImgaem() {
    return imgaem;
  }

  public void setImgaem(int imgaem) {
    this.imgaem = imgaem;
  }

  public boolean getHabilitado() {
    return habilitado;
  }

  public void setHabilitado(boolean habilitado) {
    this.habilitado = habilitado;
  }
}

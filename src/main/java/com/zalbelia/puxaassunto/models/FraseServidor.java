package com.zalbelia.puxaassunto.models;

/**
 * A phrase or suggestion as the server sends it in "dados" (read with Gson) and as an edited
 * pending suggestion is posted back (Gson JSON body). id is the server's id of the suggestion,
 * which the edit carries back; id_app is the phrase's TEX_COD in the content database, null until
 * it has one; tema is filled locally from tema_id.
 */
public class FraseServidor {

  private Integer id;
  private String texto;
  private String autor;
  private int tema_id;
  private Integer id_app;
  private Tema tema;

  public FraseServidor() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getTexto() {
    return texto;
  }

  public void setTexto(String texto) {
    this.texto = texto;
  }

  public String getAutor() {
    return autor;
  }

  public void setAutor(String autor) {
    this.autor = autor;
  }

  public int getTema_id() {
    return tema_id;
  }

  public void setTema_id(int tema_id) {
    this.tema_id = tema_id;
  }

  public Integer getId_app() {
    return id_app;
  }

  public void setId_app(Integer id_app) {
    this.id_app = id_app;
  }

  public Tema getTema() {
    return tema;
  }

  public void setTema(Tema tema) {
    this.tema = tema;
  }
}

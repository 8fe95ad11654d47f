package com.zalbelia.puxaassunto.models;

/**
 * The first element of a GIF service result's "media" array, read with Gson: gif and tinygif are
 * the formats the app loads, each with its url. id is the result's id, set after parsing.
 */
public class GifMedia {

  private int id;
  private Formato gif;
  private Formato tinygif;

  public GifMedia() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public Formato getGif() {
    return gif;
  }

  public void setGif(Formato gif) {
    this.gif = gif;
  }

  public Formato getTinygif() {
    return tinygif;
  }

  public void setTinygif(Formato tinygif) {
    this.tinygif = tinygif;
  }

  /**
   * One format of the GIF ("gif", "tinygif").
   */
  public static class Formato {

    private String url;

    public Formato() {
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}

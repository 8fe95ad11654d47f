package com.zalbelia.puxaassunto.models;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.R;
import com.zalbelia.puxaassunto.http.Connections;
import com.zalbelia.puxaassunto.utils.Ads;
import com.zalbelia.puxaassunto.utils.Constants;
import com.zalbelia.puxaassunto.utils.Shareds;
import com.zalbelia.puxaassunto.utils.Uteis;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * A theme of the content database (TEMAS), also read with Gson from the server's "dados" and sent
 * between screens as the "tema" extra. notificacao is 1 when the theme is a daily notification
 * theme; status 0/1 shows the "novo" badge and 2 means seen; tipo is TIPO_COD (1 messages,
 * 2 phrases).
 */
public class Tema {

  private int id;
  private String descricao;
  private String titulo;
  private int notificacao;
  private int novas;
  private int ordem;
  private int status;
  private int tipo;

  public Tema() {
  }

  /**
   * Records a tap on this theme: POST to url (Links.mlTemaClicado) with tem_cod and usuario_id
   * ("_" without a user). Fire and forget; failures are only logged.
   */
  public void salvaML(Context context, String uid, String url) {
    try {
      ArrayList<String> campos = new ArrayList<>();
      ArrayList<String> valores = new ArrayList<>();
      campos.add("tem_cod");
      valores.add(String.valueOf(id));
      campos.add("usuario_id");
      valores.add(uid != null ? uid : "_");
      enviaML(context, url, campos, valores, null);
    } catch (Exception e) {
      Log.e("salvaML", e.toString());
    }
  }

  /**
   * Records that the user turned this theme's daily notification on or off: POST to url
   * (Links.mlTemaNotifica) with tem_cod, usuario_id and notificacao (1 on, 0 off). Fire and
   * forget; failures are only logged.
   */
  public void salvaMLNotifica(Context context, String uid, String url) {
    try {
      ArrayList<String> campos = new ArrayList<>();
      ArrayList<String> valores = new ArrayList<>();
      campos.add("tem_cod");
      valores.add(String.valueOf(id));
      campos.add("usuario_id");
      valores.add(uid != null ? uid : "_");
      campos.add("notificacao");
      valores.add(String.valueOf(notificacao));
      enviaML(context, url, campos, valores, null);
    } catch (Exception e) {
      Log.e("salvaMLNotifica", e.toString());
    }
  }

  /**
   * Counts theme openings in TAG_PROPAG_TEMAS and shows the interstitial adUnit every
   * QUANTIDADE_CLICKS_PROPAGANDA + 1 openings, as FragmentTemas does: the counter goes 1..5, the
   * next opening shows the ad and stores 0. Returns true when the ad was asked for.
   */
  public boolean calculaExibePropaganda(Activity activity, Ads ads, String adUnit) {
    return contaPropaganda(activity, ads, adUnit, R.string.TAG_PROPAG_TEMAS);
  }

  static boolean contaPropaganda(Activity activity, Ads ads, String adUnit, int tag) {
    boolean exibe = false;
    try {
      if (activity == null) return false;
      Shareds shareds = new Shareds(activity);
      int total = shareds.getInt(activity.getString(tag));
      if (total % Constants.QUANTIDADE_CLICKS_PROPAGANDA == 0 && total > 0) {
        ads.showAD(adUnit, activity);
        exibe = true;
        total = 0;
      } else {
        total++;
      }
      shareds.putInt(activity.getString(tag), total);
    } catch (Exception e) {
      Log.e("calculaExibePropaganda", e.toString());
    }
    return exibe;
  }

  /**
   * Sends campos/valores to url in the query string of a POST (Connections.postBody), after the
   * token refresh every server call makes. Runs on the application context so that leaving the
   * screen does not drop it. sucesso, if given, runs when the server answers codigo 200.
   */
  static void enviaML(Context context, final String url, ArrayList<String> campos,
                      ArrayList<String> valores, final Runnable sucesso) {
    final Context app = context.getApplicationContext() != null
        ? context.getApplicationContext() : context;
    Connections.Companion.refreshToken(app,
        Uteis.Companion.descriptografaBase64("NDgzOWEyMTI5ZDExZjNmODgwMTUwZGRmYzgxMmM5N2E="),
        (token, erro, codigo) -> {
          if (erro == null) {
            try {
              Connections.Companion.postBody(url, app,
                  Connections.Companion.getMapParams(campos, valores))
                  .setCallback((e, result) -> {
                    if (e != null) {
                      Log.e("enviaML", e.toString());
                    } else if (codigoOk(result)) {
                      if (sucesso != null) sucesso.run();
                    } else {
                      Log.w("enviaML", url + " " + result);
                    }
                  });
            } catch (Exception e) {
              Log.e("enviaML", e.toString());
            }
          } else {
            Log.e("enviaML", erro.toString());
          }
          return Unit.INSTANCE;
        });
  }

  private static boolean codigoOk(JsonObject result) {
    try {
      JsonElement codigo = result != null ? result.get("codigo") : null;
      return codigo != null && codigo.isJsonPrimitive() && codigo.getAsInt() == 200;
    } catch (Exception e) {
      return false;
    }
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  public int getNotificacao() {
    return notificacao;
  }

  public void setNotificacao(int notificacao) {
    this.notificacao = notificacao;
  }

  public int getNovas() {
    return novas;
  }

  public void setNovas(int novas) {
    this.novas = novas;
  }

  public int getOrdem() {
    return ordem;
  }

  public void setOrdem(int ordem) {
    this.ordem = ordem;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getTipo() {
    return tipo;
  }

  public void setTipo(int tipo) {
    this.tipo = tipo;
  }
}

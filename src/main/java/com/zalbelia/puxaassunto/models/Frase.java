package com.zalbelia.puxaassunto.models;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalbelia.puxaassunto.R;
import com.zalbelia.puxaassunto.dao.FavoritasDAO;
import com.zalbelia.puxaassunto.hooks.Auth;
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP;
import com.zalbelia.puxaassunto.utils.Ads;

import java.util.ArrayList;

/**
 * A phrase of the content database (TEXTOS): codigo is TEX_COD, temaCod its theme, favorita
 * whether it is in the local favourites and tema the theme looked up by the DAO. It travels
 * between screens as the Gson "frase" extra. The boolean getter is named getFavorita so Kotlin
 * sees the property favorita.
 */
public class Frase {

  private int codigo;
  private String texto;
  private String autor;
  private int temaCod;
  private boolean favorita;
  private Tema tema;

  public Frase() {
  }

  /**
   * Toggles the phrase in the local favourites (FavoritasDAO) and, when that worked, flips
   * favorita. A new favourite is stored not yet synced; one flagged deleted earlier is revived
   * under its FAV_COD. Removing deletes the row, unless it was synced or a user is signed in:
   * then it is flagged deleted and not synced, so ServiceFavoritasUP removes it from the account.
   * With a signed-in user ServiceFavoritasUP is started to sync the change. Returns false when
   * the database refused the change.
   */
  public boolean favoritaFrase(Context context, Auth auth) {
    try {
      FavoritasDAO dao = new FavoritasDAO(context);
      String uid = uidAtual(auth);
      Favorita atual = dao.buscaPorTexto(codigo, temaCod, false);
      boolean ok;

      if (favorita) {
        if (atual == null) {
          ok = true;
        } else if (atual.getFavSincronizada() || uid != null) {
          atual.setExcluida(true);
          atual.setFavSincronizada(false);
          ok = dao.grava(atual);
        } else {
          ok = dao.exclui(atual);
        }
      } else {
        if (atual != null) {
          ok = true;
        } else {
          Favorita nova = dao.buscaPorTexto(codigo, temaCod, true);
          if (nova == null) {
            nova = new Favorita();
            nova.setTexCod(codigo);
            nova.setTemCod(temaCod);
          }
          nova.setExcluida(false);
          nova.setFavSincronizada(false);
          ok = dao.grava(nova);
        }
      }

      if (ok) {
        favorita = !favorita;
        if (uid != null) {
          context.startService(new Intent(context, ServiceFavoritasUP.class));
        }
      }
      return ok;
    } catch (Exception e) {
      Log.e("favoritaFrase", e.toString());
    }
    return false;
  }

  /**
   * Opens the system share sheet (ACTION_SEND, text/plain) with the text, and the author when
   * incluiAutor is set and there is one.
   */
  public void compartilharFrase(Context context, boolean incluiAutor, Auth auth) {
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, montaTexto(incluiAutor));
      Intent chooser = Intent.createChooser(intent, context.getString(R.string.compartilharPor));
      if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(chooser);
    } catch (Exception e) {
      Log.e("compartilharFrase", e.toString());
    }
  }

  /**
   * Puts the text (with the author when incluiAutor is set and there is one) on the clipboard.
   * The callers show their own message, so none is shown here. Returns false for an empty text
   * or when the clipboard is not available.
   */
  public boolean copiaFrase(Context context, boolean incluiAutor, Auth auth) {
    try {
      String conteudo = montaTexto(incluiAutor);
      if (montaTexto(false).isEmpty()) return false;
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard == null) return false;
      clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), conteudo));
      return true;
    } catch (Exception e) {
      Log.e("copiaFrase", e.toString());
    }
    return false;
  }

  /**
   * Records a tap on this phrase: POST to url (Links.mlTextoClicado) with tex_cod, tem_cod and
   * usuario_id ("_" without a user). Fire and forget; failures are only logged.
   */
  public void salvaML(Context context, String uid, String url) {
    try {
      ArrayList<String> campos = new ArrayList<>();
      ArrayList<String> valores = new ArrayList<>();
      campos.add("tex_cod");
      valores.add(String.valueOf(codigo));
      campos.add("tem_cod");
      valores.add(String.valueOf(temaCod));
      campos.add("usuario_id");
      valores.add(uid != null ? uid : "_");
      Tema.enviaML(context, url, campos, valores, null);
    } catch (Exception e) {
      Log.e("salvaML", e.toString());
    }
  }

  /**
   * Counts phrase openings in TAG_PROPAG_CONVERSAS and shows the interstitial adUnit every
   * QUANTIDADE_CLICKS_PROPAGANDA + 1 openings, as ActivityConversas does. Returns true when the
   * ad was asked for.
   */
  public boolean calculaExibePropaganda(Activity activity, Ads ads, String adUnit) {
    return Tema.contaPropaganda(activity, ads, adUnit, R.string.TAG_PROPAG_CONVERSAS);
  }

  /**
   * The text, plus "\n- autor" when comAutor is set and the author is not blank. Never null.
   */
  private String montaTexto(boolean comAutor) {
    String conteudo = texto != null ? texto.trim() : "";
    if (comAutor && autor != null && !autor.trim().isEmpty()) {
      conteudo += "\n- " + autor.trim();
    }
    return conteudo;
  }

  /**
   * The signed-in user's uid, or null when there is none or Auth was never initialised.
   */
  private static String uidAtual(Auth auth) {
    try {
      return auth != null ? auth.getMAuth().getUid() : null;
    } catch (Exception e) {
      return null;
    }
  }

  public int getCodigo() {
    return codigo;
  }

  public void setCodigo(int codigo) {
    this.codigo = codigo;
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

  public int getTemaCod() {
    return temaCod;
  }

  public void setTemaCod(int temaCod) {
    this.temaCod = temaCod;
  }

  public boolean getFavorita() {
    return favorita;
  }

  public void setFavorita(boolean favorita) {
    this.favorita = favorita;
  }

  public Tema getTema() {
    return tema;
  }

  public void setTema(Tema tema) {
    this.tema = tema;
  }
}

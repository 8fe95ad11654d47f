package com.zalbelia.puxaassunto.models;

import android.content.Context;
import android.util.Log;

import com.zalbelia.puxaassunto.R;
import com.zalbelia.puxaassunto.http.Links;
import com.zalbelia.puxaassunto.utils.Shareds;

import java.util.ArrayList;

/**
 * The signed-in user as stored locally (UsuarioDAO) and sent between screens as the Gson
 * "usuario" extra. codigo is USU_COD (0 when not stored), idFirebase the account uid, sexo "F",
 * "M" or "O". The boolean getter is named getFavSinc so Kotlin sees the property favSinc.
 */
public class Usuario {

  private int codigo;
  private String idFirebase;
  private String nome;
  private String email;
  private String aniversario;
  private String foto;
  private String senha;
  private String token;
  private boolean favSinc;
  private String fcmToken;
  private String sexo;

  public Usuario() {
  }

  /**
   * Sends the user to the server (POST to Links.mlUsuario): usuario_id (uid), nome, email,
   * aniversario, sexo and fcm_token (this user's, or the stored TAG_FCM_TOKEN). When the server
   * answers codigo 200, TAG_SINC_RICCI is set so ActivityInicio does not send it again until
   * FcmService gets a new token or the user signs in again. Failures are only logged.
   */
  public void salvaML(Context context, String uid) {
    try {
      final Shareds shareds = new Shareds(context);
      final String tagSinc = context.getString(R.string.TAG_SINC_RICCI);
      String fcm = fcmToken;
      if (fcm == null || fcm.isEmpty()) {
        fcm = shareds.getString(context.getString(R.string.TAG_FCM_TOKEN));
      }

      ArrayList<String> campos = new ArrayList<>();
      ArrayList<String> valores = new ArrayList<>();
      campos.add("usuario_id");
      valores.add(uid);
      campos.add("nome");
      valores.add(nome != null ? nome : "");
      campos.add("email");
      valores.add(email != null ? email : "");
      campos.add("aniversario");
      valores.add(aniversario != null ? aniversario : "");
      campos.add("sexo");
      valores.add(sexo != null ? sexo : "");
      campos.add("fcm_token");
      valores.add(fcm);

      Tema.enviaML(context, Links.INSTANCE.mlUsuario(), campos, valores,
          () -> shareds.putBoolean(tagSinc, true));
    } catch (Exception e) {
      Log.e("salvaML", e.toString());
    }
  }

  public int getCodigo() {
    return codigo;
  }

  public void setCodigo(int codigo) {
    this.codigo = codigo;
  }

  public String getIdFirebase() {
    return idFirebase;
  }

  public void setIdFirebase(String idFirebase) {
    this.idFirebase = idFirebase;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getAniversario() {
    return aniversario;
  }

  public void setAniversario(String aniversario) {
    this.aniversario = aniversario;
  }

  public String getFoto() {
    return foto;
  }

  public void setFoto(String foto) {
    this.foto = foto;
  }

  public String getSenha() {
    return senha;
  }

  public void setSenha(String senha) {
    this.senha = senha;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public boolean getFavSinc() {
    return favSinc;
  }

  public void setFavSinc(boolean favSinc) {
    this.favSinc = favSinc;
  }

  public String getFcmToken() {
    return fcmToken;
  }

  public void setFcmToken(String fcmToken) {
    this.fcmToken = fcmToken;
  }

  public String getSexo() {
    return sexo;
  }

  public void setSexo(String sexo) {
    this.sexo = sexo;
  }
}

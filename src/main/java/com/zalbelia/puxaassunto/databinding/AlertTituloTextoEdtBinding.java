/*
 * Gives typed access to the views of the alert_titulo_texto_edt layout: a LinearLayout root with a
 * close button, a TextInputEditText, title and text views and a nested button block. The inflate
 * methods inflate the layout without attaching it, optionally add it to the parent, then hand the
 * root to bind. bind resolves every child in a fixed order and throws on the first missing one, so
 * callers get either a complete binding or an exception.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbelia.puxaassunto.R;

public final class AlertTituloTextoEdtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final TextInputEditText alertEdt;

  @NonNull
  public final TextView alertTexto;

  @NonNull
  public final TextView alertTitulo;

  @NonNull
  public final AlertBotoesBinding botoes;

  @NonNull
  public final LinearLayout linearAlert;

  private AlertTituloTextoEdtBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alertBtnFechar, @NonNull TextInputEditText alertEdt,
      @NonNull TextView alertTexto, @NonNull TextView alertTitulo, @NonNull AlertBotoesBinding botoes,
      @NonNull LinearLayout linearAlert) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
    this.alertEdt = alertEdt;
    this.alertTexto = alertTexto;
    this.alertTitulo = alertTitulo;
    this.botoes = botoes;
    this.linearAlert = linearAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTituloTextoEdtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTituloTextoEdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_titulo_texto_edt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTituloTextoEdtBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported. With alert_edt and alert_texto both absent, the
      // break happens at alert_edt, the second lookup, and only that name reaches the message.
      id = R.id.alert_btn_fechar;
      ImageButton alertBtnFechar = ViewBindings.findChildViewById(rootView, id);
      if (alertBtnFechar == null) {
        break missingId;
      }

      id = R.id.alert_edt;
      // The generic lookup's result is cast to the declared type on assignment, so a view of
      // another type under this id throws ClassCastException.
      TextInputEditText alertEdt = ViewBindings.findChildViewById(rootView, id);
      if (alertEdt == null) {
        break missingId;
      }

      id = R.id.alert_texto;
      TextView alertTexto = ViewBindings.findChildViewById(rootView, id);
      if (alertTexto == null) {
        break missingId;
      }

      id = R.id.alert_titulo;
      TextView alertTitulo = ViewBindings.findChildViewById(rootView, id);
      if (alertTitulo == null) {
        break missingId;
      }

      id = R.id.botoes;
      View botoes = ViewBindings.findChildViewById(rootView, id);
      if (botoes == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the botoes subtree and throws from there if
      // one of them is missing.
      AlertBotoesBinding binding_botoes = AlertBotoesBinding.bind(botoes);

      LinearLayout linearAlert = (LinearLayout) rootView;

      return new AlertTituloTextoEdtBinding((LinearLayout) rootView, alertBtnFechar, alertEdt,
          alertTexto, alertTitulo, binding_botoes, linearAlert);
    }
    // getResourceName turns the int id into its package:type/entry name, which is what the message
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

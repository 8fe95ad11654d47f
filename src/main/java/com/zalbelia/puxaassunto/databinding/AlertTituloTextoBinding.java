/*
 * Gives typed access to the views of the alert_titulo_texto layout, whose root is a LinearLayout
 * holding a close button, two text views and a nested button block. Both inflate methods end in
 * bind, and bind can also be called on a root the caller has already inflated. bind looks up each
 * required child in a fixed order and stops at the first one it cannot find, throwing with that
 * view's resource name. A returned binding therefore has every field filled.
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

import com.zalbelia.puxaassunto.R;

public final class AlertTituloTextoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final TextView alertTexto;

  @NonNull
  public final TextView alertTitulo;

  /**
   * The botoes child is wrapped in its own binding, so its inner views are reached through that
   * object.
   */
  @NonNull
  public final AlertBotoesBinding botoes;

  /**
   * Holds the same object as rootView, since bind assigns both from the one root.
   */
  @NonNull
  public final LinearLayout linearAlert;

  private AlertTituloTextoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alertBtnFechar, @NonNull TextView alertTexto,
      @NonNull TextView alertTitulo, @NonNull AlertBotoesBinding botoes,
      @NonNull LinearLayout linearAlert) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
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
  public static AlertTituloTextoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTituloTextoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. Attaching happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_titulo_texto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTituloTextoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still naming that view. For example, if alert_titulo is
    // absent, the two earlier lookups pass, id is R.id.alert_titulo, and the message names it.
    missingId: {
      id = R.id.alert_btn_fechar;
      ImageButton alertBtnFechar = ViewBindings.findChildViewById(rootView, id);
      if (alertBtnFechar == null) {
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

      // The root must itself be a LinearLayout, or this cast and the one passed to the constructor
      // throw ClassCastException.
      LinearLayout linearAlert = (LinearLayout) rootView;

      return new AlertTituloTextoBinding((LinearLayout) rootView, alertBtnFechar, alertTexto,
          alertTitulo, binding_botoes, linearAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

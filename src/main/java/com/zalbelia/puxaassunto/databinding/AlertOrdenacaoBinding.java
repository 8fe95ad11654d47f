/*
 * Binds the sort-order dialog layout R.layout.alert_ordenacao to typed fields: a close button,
 * title and body text, a radio group with three radio buttons, and the shared button row. inflate
 * builds the tree and hands it to bind, which resolves each view by id in a fixed order and stops
 * at the first one missing. The button row is bound through AlertBotoesBinding.bind, and
 * linearAlert is simply the root, so it is never looked up.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class AlertOrdenacaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final TextView alertTexto;

  @NonNull
  public final TextView alertTitulo;

  @NonNull
  public final AlertBotoesBinding botoes;

  @NonNull
  public final LinearLayout linearAlert;

  @NonNull
  public final RadioButton radioAz;

  /**
   * Looked up separately from its three buttons; bind checks it after radioAz, so a layout lacking
   * both reports radio_az.
   */
  @NonNull
  public final RadioGroup radioGroupAlert;

  @NonNull
  public final RadioButton radioRecente;

  @NonNull
  public final RadioButton radioZa;

  private AlertOrdenacaoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alertBtnFechar, @NonNull TextView alertTexto,
      @NonNull TextView alertTitulo, @NonNull AlertBotoesBinding botoes,
      @NonNull LinearLayout linearAlert, @NonNull RadioButton radioAz,
      @NonNull RadioGroup radioGroupAlert, @NonNull RadioButton radioRecente,
      @NonNull RadioButton radioZa) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
    this.alertTexto = alertTexto;
    this.alertTitulo = alertTitulo;
    this.botoes = botoes;
    this.linearAlert = linearAlert;
    this.radioAz = radioAz;
    this.radioGroupAlert = radioGroupAlert;
    this.radioRecente = radioRecente;
    this.radioZa = radioZa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertOrdenacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertOrdenacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.alert_ordenacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertOrdenacaoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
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
      // Any button missing inside the row makes AlertBotoesBinding.bind throw with that button's
      // id before the radio lookups here run.
      AlertBotoesBinding binding_botoes = AlertBotoesBinding.bind(botoes);

      // No lookup: the root is reused as linearAlert, so it cannot fail the missing-view check.
      LinearLayout linearAlert = (LinearLayout) rootView;

      id = R.id.radio_az;
      RadioButton radioAz = ViewBindings.findChildViewById(rootView, id);
      if (radioAz == null) {
        break missingId;
      }

      id = R.id.radio_group_alert;
      RadioGroup radioGroupAlert = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAlert == null) {
        break missingId;
      }

      id = R.id.radio_recente;
      RadioButton radioRecente = ViewBindings.findChildViewById(rootView, id);
      if (radioRecente == null) {
        break missingId;
      }

      id = R.id.radio_za;
      RadioButton radioZa = ViewBindings.findChildViewById(rootView, id);
      if (radioZa == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException after all
      // lookups succeed.
      return new AlertOrdenacaoBinding((LinearLayout) rootView, alertBtnFechar, alertTexto,
          alertTitulo, binding_botoes, linearAlert, radioAz, radioGroupAlert, radioRecente, radioZa);
    }
    // Example: if radio_recente is absent, id holds R.id.radio_recente on the break, so the
    // message names it and radio_za is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

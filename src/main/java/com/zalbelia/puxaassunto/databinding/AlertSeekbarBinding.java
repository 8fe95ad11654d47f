/*
 * Binds the seekbar dialog layout R.layout.alert_seekbar to typed fields: a close button, a seek
 * bar, title and body text, and the shared button row. inflate builds the tree and passes it to
 * bind, which looks up each child by id in a fixed order and throws with the name of the first one
 * missing. The button row is bound through AlertBotoesBinding.bind, and linearAlert is the root
 * itself.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class AlertSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final SeekBar alertSeekbar;

  @NonNull
  public final TextView alertTexto;

  @NonNull
  public final TextView alertTitulo;

  @NonNull
  public final AlertBotoesBinding botoes;

  /**
   * Same object as the root view; bind assigns it from the root cast, not from a lookup.
   */
  @NonNull
  public final LinearLayout linearAlert;

  private AlertSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alertBtnFechar, @NonNull SeekBar alertSeekbar,
      @NonNull TextView alertTexto, @NonNull TextView alertTitulo,
      @NonNull AlertBotoesBinding botoes, @NonNull LinearLayout linearAlert) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
    this.alertSeekbar = alertSeekbar;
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
  public static AlertSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.alert_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSeekbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_btn_fechar;
      ImageButton alertBtnFechar = ViewBindings.findChildViewById(rootView, id);
      if (alertBtnFechar == null) {
        break missingId;
      }

      id = R.id.alert_seekbar;
      SeekBar alertSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (alertSeekbar == null) {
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
      // A button missing inside the row throws from AlertBotoesBinding.bind, reporting that
      // button's id instead of botoes.
      AlertBotoesBinding binding_botoes = AlertBotoesBinding.bind(botoes);

      LinearLayout linearAlert = (LinearLayout) rootView;

      // The root must be a LinearLayout, or this cast throws ClassCastException once every lookup
      // has passed.
      return new AlertSeekbarBinding((LinearLayout) rootView, alertBtnFechar, alertSeekbar,
          alertTexto, alertTitulo, binding_botoes, linearAlert);
    }
    // Example: if alert_seekbar is missing, id still holds R.id.alert_seekbar, so the message
    // names it even if alert_texto is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

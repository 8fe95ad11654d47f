/*
 * Binds the success message layout R.layout.alert_sucesso to typed fields for its close button,
 * title, body text and an image. Unlike the color picker, sort-order and seekbar bindings, it has
 * no button row and no field that aliases the root, so callers reach the root only through
 * getRoot. inflate builds the tree and passes it to bind, which resolves each view by id and fails
 * with the first missing id's name.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class AlertSucessoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final TextView alertTexto;

  @NonNull
  public final TextView alertTitulo;

  @NonNull
  public final ImageView imageView2;

  private AlertSucessoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton alertBtnFechar,
      @NonNull TextView alertTexto, @NonNull TextView alertTitulo, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
    this.alertTexto = alertTexto;
    this.alertTitulo = alertTitulo;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSucessoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSucessoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_sucesso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSucessoBinding bind(@NonNull View rootView) {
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

      // Checked last, so it is named in the message only when the three views before it were all
      // found.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new AlertSucessoBinding((LinearLayout) rootView, alertBtnFechar, alertTexto,
          alertTitulo, imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

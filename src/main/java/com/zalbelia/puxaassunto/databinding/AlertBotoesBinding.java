/*
 * Binds the two-button layout R.layout.alert_botoes to typed fields. The inflate overloads build
 * the view tree and hand it to bind, which finds the negative and positive buttons by id and keeps
 * them with the LinearLayout root. The color picker, sort-order and seekbar bindings call bind on
 * their included button row, so those dialogs share this pair of buttons.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class AlertBotoesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btNegativo;

  @NonNull
  public final AppCompatButton btPositivo;

  private AlertBotoesBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btNegativo,
      @NonNull AppCompatButton btPositivo) {
    this.rootView = rootView;
    this.btNegativo = btNegativo;
    this.btPositivo = btPositivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBotoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBotoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when a parent is given, so the parent only supplies layout
    // params; attaching happens below only when asked, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.alert_botoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBotoesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_negativo;
      AppCompatButton btNegativo = ViewBindings.findChildViewById(rootView, id);
      if (btNegativo == null) {
        break missingId;
      }

      id = R.id.bt_positivo;
      AppCompatButton btPositivo = ViewBindings.findChildViewById(rootView, id);
      if (btPositivo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here instead of the missing-view exception.
      return new AlertBotoesBinding((LinearLayout) rootView, btNegativo, btPositivo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

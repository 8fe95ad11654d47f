/*
 * Binds the color picker dialog layout R.layout.alert_color_picker to typed fields: a close
 * button, a title, a picker view with old and new color panels, and the shared button row. inflate
 * builds the tree and passes it to bind, which looks up each child by id in a fixed order and
 * stops at the first one not found. The button row is bound through AlertBotoesBinding.bind, so
 * its buttons are reached as botoes.btNegativo and botoes.btPositivo.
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

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.zalbelia.puxaassunto.R;

public final class AlertColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton alertBtnFechar;

  @NonNull
  public final TextView alertTitulo;

  /**
   * Nested binding for the included button row; its two buttons are held there, not as fields of
   * this class.
   */
  @NonNull
  public final AlertBotoesBinding botoes;

  @NonNull
  public final ColorPanelView cpvColorPanelNew;

  @NonNull
  public final ColorPanelView cpvColorPanelOld;

  @NonNull
  public final ColorPickerView cpvColorPickerView;

  /**
   * Holds the same object as the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout linearAlert;

  private AlertColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton alertBtnFechar, @NonNull TextView alertTitulo,
      @NonNull AlertBotoesBinding botoes, @NonNull ColorPanelView cpvColorPanelNew,
      @NonNull ColorPanelView cpvColorPanelOld, @NonNull ColorPickerView cpvColorPickerView,
      @NonNull LinearLayout linearAlert) {
    this.rootView = rootView;
    this.alertBtnFechar = alertBtnFechar;
    this.alertTitulo = alertTitulo;
    this.botoes = botoes;
    this.cpvColorPanelNew = cpvColorPanelNew;
    this.cpvColorPanelOld = cpvColorPanelOld;
    this.cpvColorPickerView = cpvColorPickerView;
    this.linearAlert = linearAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is never attached by the inflater; addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alert_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertColorPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_btn_fechar;
      ImageButton alertBtnFechar = ViewBindings.findChildViewById(rootView, id);
      if (alertBtnFechar == null) {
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
      // Binding the row right after finding it means a button missing inside it throws from
      // AlertBotoesBinding.bind, naming that button's id, before the panel and picker lookups run.
      AlertBotoesBinding binding_botoes = AlertBotoesBinding.bind(botoes);

      id = R.id.cpv_color_panel_new;
      ColorPanelView cpvColorPanelNew = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPanelNew == null) {
        break missingId;
      }

      id = R.id.cpv_color_panel_old;
      ColorPanelView cpvColorPanelOld = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPanelOld == null) {
        break missingId;
      }

      id = R.id.cpv_color_picker_view;
      ColorPickerView cpvColorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPickerView == null) {
        break missingId;
      }

      // No lookup: the root doubles as linearAlert, so this field can never be the one reported
      // missing.
      LinearLayout linearAlert = (LinearLayout) rootView;

      return new AlertColorPickerBinding((LinearLayout) rootView, alertBtnFechar, alertTitulo,
          binding_botoes, cpvColorPanelNew, cpvColorPanelOld, cpvColorPickerView, linearAlert);
    }
    // Example: if alert_titulo is absent, id still holds R.id.alert_titulo when the block breaks,
    // so the message names it and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

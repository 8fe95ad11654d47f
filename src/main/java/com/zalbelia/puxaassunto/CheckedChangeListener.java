/*
 * Forwards CompoundButton checked-state changes to a static Activity handler chosen by the action
 * code, passing the stored Activity, the button and its new state.
 */
package com.zalbelia.puxaassunto;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Listener for CompoundButton changes in different Activities, selected by {@code action}.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  public final int action;
  public final AppCompatActivity activity;

  public CheckedChangeListener(AppCompatActivity activity, int action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only 0 reaches ActivityImagem; every other value casts activity to ActivityNotificacoes,
    // which throws ClassCastException if it holds a different Activity.
    switch (action) {
      case 0:
        ActivityImagem.onAuthorVisibilityChanged((ActivityImagem) activity, buttonView, isChecked);
        break;
      default:
        ActivityNotificacoes.onSwitchChanged((ActivityNotificacoes) activity, buttonView, isChecked);
        break;
    }
  }
}

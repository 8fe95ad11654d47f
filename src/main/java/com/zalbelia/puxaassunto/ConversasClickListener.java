/*
 * Handles clicks for ActivityConversas: action 0 calls onCancelAdClick and any other value
 * onSaveFilterClick, each given the stored Activity and the clicked view.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityConversas, selected by {@code action}.
 */
public final class ConversasClickListener implements View.OnClickListener {

  public final int action;
  public final ActivityConversas conversas;

  public ConversasClickListener(ActivityConversas conversas, int action) {
    this.conversas = conversas;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        ActivityConversas.onCancelAdClick(conversas, v);
        break;
      default:
        ActivityConversas.onSaveFilterClick(conversas, v);
        break;
    }
  }
}

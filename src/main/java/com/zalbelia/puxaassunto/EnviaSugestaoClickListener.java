/*
 * Routes clicks for ActivityEnviaSugestao to one of six static handlers by the action code given
 * at construction. Each handler gets the stored Activity and the clicked view, and the listener
 * keeps no other state.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityEnviaSugestao, selected by {@code action}.
 */
public final class EnviaSugestaoClickListener implements View.OnClickListener {

  /**
   * Final, so one instance always triggers the same handler; separate buttons with separate
   * behaviour need separate instances.
   */
  public final int action;
  public final ActivityEnviaSugestao sugestao;

  public EnviaSugestaoClickListener(ActivityEnviaSugestao sugestao, int action) {
    this.sugestao = sugestao;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Any value outside 0 to 4 reaches openLoginOnClick.
    switch (action) {
      case 0:
        ActivityEnviaSugestao.onEnviarOutraClick(sugestao, v);
        break;
      case 1:
        ActivityEnviaSugestao.onVoltarClick(sugestao, v);
        break;
      case 2:
        ActivityEnviaSugestao.sendOnClick(sugestao, v);
        break;
      case 3:
        ActivityEnviaSugestao.openThemeOnClick(sugestao, v);
        break;
      case 4:
        ActivityEnviaSugestao.dismissAndBack(sugestao, v);
        break;
      default:
        ActivityEnviaSugestao.openLoginOnClick(sugestao, v);
        break;
    }
  }
}

package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityEnviaSugestao, selected by {@code action}.
 */
public final class EnviaSugestaoClickListener implements View.OnClickListener {

  public final int action;
  public final ActivityEnviaSugestao sugestao;

  public EnviaSugestaoClickListener(ActivityEnviaSugestao sugestao, int action) {
    this.sugestao = sugestao;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Cases 0 and 1 go to ActivityEnviaSugestao$enviaSugestao$1, the rest to ActivityEnviaSugestao
    // itself. Any value outside 0 to 4 reaches openLoginOnClick.
    switch (action) {
      case 0:
        ActivityEnviaSugestao$enviaSugestao$1.onEnviarOutraClick(sugestao, v);
        break;
      case 1:
        ActivityEnviaSugestao$enviaSugestao$1.onVoltarClick(sugestao, v);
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

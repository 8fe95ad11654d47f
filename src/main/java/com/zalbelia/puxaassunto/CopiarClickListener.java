/*
 * Routes clicks for ActivityCopiar to one of nine static handlers, picked by the action code fixed
 * at construction, each receiving the stored Activity and the clicked view.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityCopiar, selected by {@code action}.
 */
public final class CopiarClickListener implements View.OnClickListener {

  public final int action;
  public final ActivityCopiar copiar;

  public CopiarClickListener(ActivityCopiar copiar, int action) {
    this.copiar = copiar;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Codes 0 to 7 map one to one onto handlers; 8 and any other value, negative included, reach
    // onEnviarErroClick, so an out-of-range code still runs a handler instead of failing.
    switch (action) {
      case 0:
        ActivityCopiar.onCancelLoginClick(copiar, v);
        break;
      case 1:
        ActivityCopiar.onLoginClick(copiar, v);
        break;
      case 2:
        ActivityCopiar.onResetarClick(copiar, v);
        break;
      case 3:
        ActivityCopiar.onCopiarClick(copiar, v);
        break;
      case 4:
        ActivityCopiar.onFavoritarClick(copiar, v);
        break;
      case 5:
        ActivityCopiar.onNarrarClick(copiar, v);
        break;
      case 6:
        ActivityCopiar.onPararClick(copiar, v);
        break;
      case 7:
        ActivityCopiar.onCancelarAlertClick(copiar, v);
        break;
      default:
        ActivityCopiar.onEnviarErroClick(copiar, v);
        break;
    }
  }
}

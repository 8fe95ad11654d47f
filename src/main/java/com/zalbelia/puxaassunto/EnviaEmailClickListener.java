/*
 * Routes clicks for ActivityEnviaEmail to one of four static handlers by the action code given at
 * construction, each receiving the stored Activity and the clicked view.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityEnviaEmail, selected by {@code action}.
 */
public final class EnviaEmailClickListener implements View.OnClickListener {

  /**
   * Final, so a single instance always triggers the same handler; each distinct button behaviour
   * needs its own instance.
   */
  public final int action;
  public final ActivityEnviaEmail email;

  public EnviaEmailClickListener(ActivityEnviaEmail email, int action) {
    this.email = email;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Any value other than 0 to 2 reaches onSnackActionClick.
    switch (action) {
      case 0:
        ActivityEnviaEmail.onEnviarOutraClick(email, v);
        break;
      case 1:
        ActivityEnviaEmail.onVoltarClick(email, v);
        break;
      case 2:
        ActivityEnviaEmail.onEnviarClick(email, v);
        break;
      default:
        ActivityEnviaEmail.onSnackActionClick(email, v);
        break;
    }
  }
}

package com.zalbelia.puxaassunto;

import android.view.View;

import com.zalbelia.puxaassunto.utils.Dialogs;

/**
 * Click listeners for dialogs of ActivityInicio, selected by {@code action}.
 */
public final class InicioDialogClickListener implements View.OnClickListener {

  public final int action;
  /**
   * Handlers receive this Dialogs object, not an activity.
   */
  public final Dialogs dialogs;

  public InicioDialogClickListener(Dialogs dialogs, int action) {
    this.dialogs = dialogs;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Any value other than 0 or 1 reaches
    // onAvaliacaoCancel.
    switch (action) {
      case 0:
        ActivityInicio.onVersaoCancel(dialogs, v);
        break;
      case 1:
        ActivityInicio.onMaisAppsCancel(dialogs, v);
        break;
      default:
        ActivityInicio.onAvaliacaoCancel(dialogs, v);
        break;
    }
  }
}

/*
 * Sends a view click to one of four static FragmentInformacoes handlers, chosen by the action code
 * given at construction. Each handler receives the stored fragment and the clicked view.
 */
package app.ui.click;

import android.view.View;

import com.zalbelia.puxaassunto.ui.informacoes.FragmentInformacoes;

public final class InfoClickListener implements View.OnClickListener {
  /**
   * Any value other than 0, 1 or 2, including negatives, reaches the continue handler.
   */
  public final int action;
  public final FragmentInformacoes fragment;

  public InfoClickListener(FragmentInformacoes fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View v) {
    switch (this.action) {
      case 0:
        FragmentInformacoes.onSiteClick(this.fragment, v);
        return;
      case 1:
        FragmentInformacoes.onSugestaoClick(this.fragment, v);
        return;
      case 2:
        FragmentInformacoes.onAlertCancelClick(this.fragment, v);
        return;
      default:
        FragmentInformacoes.onAlertContinueClick(this.fragment, v);
        return;
    }
  }
}

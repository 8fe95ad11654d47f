/*
 * Routes clicks for ActivityImagem to one of ten static handlers, picking by the action code and
 * passing the stored Activity and the clicked view.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

/**
 * Click listeners for ActivityImagem, selected by {@code action}.
 */
public final class ImagemClickListener implements View.OnClickListener {

  public final int action;
  public final ActivityImagem imagem;

  public ImagemClickListener(ActivityImagem imagem, int action) {
    this.imagem = imagem;
    this.action = action;
  }

  @Override
  public final void onClick(View v) {
    // Codes 0 to 8 each select one handler; 9 and any other value, negative included, fall through
    // to onTextColorDialogCancel, so an out-of-range code runs that handler rather than throwing.
    switch (action) {
      case 0:
        ActivityImagem.onAlignDialogCancel(imagem, v);
        break;
      case 1:
        ActivityImagem.onFontClick(imagem, v);
        break;
      case 2:
        ActivityImagem.onFontSizeClick(imagem, v);
        break;
      case 3:
        ActivityImagem.onBackgroundColorClick(imagem, v);
        break;
      case 4:
        ActivityImagem.onTextColorClick(imagem, v);
        break;
      case 5:
        ActivityImagem.onAlignClick(imagem, v);
        break;
      case 6:
        ActivityImagem.onShareClick(imagem, v);
        break;
      case 7:
        ActivityImagem.onFontSizeDialogCancel(imagem, v);
        break;
      case 8:
        ActivityImagem.onBackgroundDialogCancel(imagem, v);
        break;
      default:
        ActivityImagem.onTextColorDialogCancel(imagem, v);
        break;
    }
  }
}

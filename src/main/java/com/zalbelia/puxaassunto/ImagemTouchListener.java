/*
 * Forwards touch events on ActivityImagem views to a static handler and returns its result: action
 * 0 uses onFraseTouch, any other value onAutorTouch. The boolean returned tells Android whether
 * the event was consumed.
 */
package com.zalbelia.puxaassunto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners for ActivityImagem, selected by {@code action}.
 */
public final class ImagemTouchListener implements View.OnTouchListener {

  public final int action;
  public final ActivityImagem imagem;

  public ImagemTouchListener(ActivityImagem imagem, int action) {
    this.imagem = imagem;
    this.action = action;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (action) {
      case 0:
        return ActivityImagem.onFraseTouch(imagem, v, event);
      default:
        return ActivityImagem.onAutorTouch(imagem, v, event);
    }
  }
}

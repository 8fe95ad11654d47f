/*
 * Applies the colour held by a ColorPickerView to an ActivityImagem when a button is clicked:
 * action 0 calls applyBackgroundColor and any other value applyTextColor, each given the picker,
 * the Activity and the clicked view.
 */
package com.zalbelia.puxaassunto;

import android.view.View;

import com.jaredrummler.android.colorpicker.ColorPickerView;

/**
 * Generic listener for Color Picker buttons.
 */
public final class ColorPickerClickListener implements View.OnClickListener {

  public final int action;
  public final ColorPickerView colorPicker;
  public final ActivityImagem imagem;

  public ColorPickerClickListener(ColorPickerView picker, ActivityImagem imagem, int action) {
    this.action = action;
    this.colorPicker = picker;
    this.imagem = imagem;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        ActivityImagem.applyBackgroundColor(colorPicker, imagem, v);
        break;
      default:
        ActivityImagem.applyTextColor(colorPicker, imagem, v);
        break;
    }
  }
}

package com.zalbelia.puxaassunto;

import android.speech.tts.TextToSpeech;

/**
 * TTS initialization listener for {@link ActivityCopiar}.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

  @Override
  public final void onInit(int status) {
    // Holds no state and no activity reference. The status goes to a static handler on
    // ActivityCopiar.
    ActivityCopiar.onTtsStatus(status);
  }
}

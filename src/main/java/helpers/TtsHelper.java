package helpers;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import com.zalbelia.puxaassunto.utils.Speak;

/**
 * Speech for Copiar, over the program's Speak: speaking a text and the state of the Google TTS
 * engine (installed, enabled).
 */
public class TtsHelper {

    private static final String GOOGLE_TTS = "com.google.android.tts";

    /** Speaks texto, interrupting what is being spoken. */
    public static void speak(String texto, TextToSpeech tts) {
        Speak.Companion.falar(texto, tts, TextToSpeech.QUEUE_FLUSH);
    }

    public static boolean isInstalled(Activity activity) {
        return Speak.Companion.instalado(activity);
    }

    /**
     * 0 when the Google engine is installed and enabled (the user may still have to pick it in
     * the settings), 1 when it is not installed, 2 when it is disabled.
     */
    public static int getState(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(GOOGLE_TTS, 0);
            return info.enabled ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}

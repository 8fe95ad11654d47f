package utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * Copiar's clipboard copy (the older screens open links through the program's Uteis).
 */
public class LinkOpener {

    /** Puts texto on the clipboard; false when the clipboard could not be had. */
    public static boolean copyToClipboard(String texto, Activity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("frase", texto));
            return true;
        } catch (Exception e) {
            Log.e("copyToClipboard", e.toString());
            return false;
        }
    }
}

package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the app's server key the way the older screens send it in their TOKEN parameter:
 * Base64 of its UTF-8 bytes, on one line.
 */
public class Encoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

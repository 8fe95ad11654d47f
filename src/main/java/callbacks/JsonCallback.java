package callbacks;

import com.google.gson.JsonObject;

/**
 * The answer of a server request: the error (or null), the JSON answer (or null) and the code the
 * request was sent with.
 */
public interface JsonCallback {
    void onJsonResponse(Exception e, JsonObject json, int code);
}

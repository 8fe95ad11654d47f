package network;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.future.ResponseFuture;
import com.zalbelia.puxaassunto.http.Connections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callbacks.JsonCallback;
import crypto.Encoder;

/**
 * Sends the older screens' requests to the app's server and the GIF service through the
 * program's http.Connections (Ion), the parameters in the query string, and hands back the JSON
 * answer. The Boolean argument of the callers is not used.
 */
public class RequestSender {

    /** POSTs the parameters; the answer or the error goes to callback with code. */
    public static void send(Activity activity, String url, Map<String, List<String>> params,
                            JsonCallback callback, int code) {
        post(url, activity, params, Boolean.FALSE)
                .setCallback((e, result) -> callback.onJsonResponse(e, result, code));
    }

    /** POSTs the parameters; the caller sets the future's callback. */
    public static ResponseFuture<JsonObject> post(String url, Activity activity,
                                                  Map<String, List<String>> params, Boolean unused) {
        return Connections.Companion.postBody(url, activity, params);
    }

    /** GETs url with the parameters (the GIF service's calls). */
    public static ResponseFuture<JsonObject> send(String url, Activity activity,
                                                  Map<String, List<String>> params, boolean unused) {
        return Connections.Companion.get(url, activity, params);
    }

    /**
     * Asks the server for the app's newest version: versao, titulo, mensagem, site, ok and cancela
     * go to callback (code 0).
     */
    public static void requestVersion(Activity activity, JsonCallback callback) {
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        keys.add("USUARIO");
        keys.add("TOKEN");
        values.add(ServerUrls.current.getUser());
        values.add(Encoder.encode(ServerUrls.current.getKey()));
        send(activity, ServerUrls.current.getAppVersionUrl(),
                Connections.Companion.getMapParams(keys, values), callback, 0);
    }
}

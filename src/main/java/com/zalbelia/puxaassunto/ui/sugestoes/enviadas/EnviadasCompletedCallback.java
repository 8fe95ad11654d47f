/*
 * Turns an async request's completion into a call to FragmentSugestoes.handleResult, handing over
 * the stored type code, the fragment, the error and the result.
 */
package com.zalbelia.puxaassunto.ui.sugestoes.enviadas;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

public final class EnviadasCompletedCallback implements FutureCallback {
    public final int type;
    public final FragmentSugestoes fragment;

    public EnviadasCompletedCallback(FragmentSugestoes fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Exception e, Object result) {
        // A null result survives the JsonObject cast; a non-JSON-object result throws
        // ClassCastException.
        FragmentSugestoes.handleResult(type, fragment, e, (JsonObject) result);
    }
}

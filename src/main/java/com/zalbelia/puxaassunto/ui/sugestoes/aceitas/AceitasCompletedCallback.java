/*
 * Adapts an async request's completion to FragmentSugestoesAceitas.handleFrasesResponse,
 * forwarding the stored type code and fragment along with the error and the result.
 */
package com.zalbelia.puxaassunto.ui.sugestoes.aceitas;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

public final class AceitasCompletedCallback implements FutureCallback {
    public final int type;
    public final FragmentSugestoesAceitas fragment;

    public AceitasCompletedCallback(FragmentSugestoesAceitas fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Exception e, Object result) {
        // The result is cast to JsonObject, so any other result type throws here; a null result
        // passes the cast as null.
        FragmentSugestoesAceitas.handleFrasesResponse(type, fragment, e, (JsonObject) result);
    }
}

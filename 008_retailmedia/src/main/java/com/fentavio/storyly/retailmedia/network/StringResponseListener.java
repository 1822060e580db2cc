/*
 * Bridges a Volley success callback into a suspended coroutine by resuming the held continuation
 * with the response body as a String.
 */
package com.fentavio.storyly.retailmedia.network;

import com.android.volley.Response;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Volley listener that resumes [continuation] with the raw response string.
 */
public final class StringResponseListener implements Response.Listener {
    public final CancellableContinuationImpl continuation;

    public StringResponseListener(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast throws ClassCastException unless the request delivers a String, so this
        // listener must only be attached to string requests.
        String body = (String) response;
        // A successful kotlin.Result is represented by the bare value.
        continuation.resumeWith(body);
    }
}

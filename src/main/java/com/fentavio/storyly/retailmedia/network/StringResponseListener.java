/*
 * Bridges a Volley success callback into a suspended coroutine by resuming the held continuation
 * with the response body as a String.
 */
package com.fentavio.storyly.retailmedia.network;

import com.android.volley.Response;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Volley listener that resumes [continuation] with the raw response string.
 */
public final class StringResponseListener implements Response.Listener<String> {
    public final CancellableContinuation continuation;

    public StringResponseListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onResponse(String response) {
        String body = response;
        // A successful kotlin.Result is represented by the bare value.
        continuation.resumeWith(body);
    }
}

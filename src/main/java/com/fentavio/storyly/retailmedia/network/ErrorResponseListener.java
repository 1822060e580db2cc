/*
 * Bridges a Volley failure callback into a suspended coroutine, so the awaiting code gets an
 * exception instead of hanging. It builds a message that adds the HTTP status when the server
 * answered, wraps everything in an IOException, and resumes the continuation with a failed result.
 */
package com.fentavio.storyly.retailmedia.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Converts a Volley error into a typed failure, ensuring the underlying network exception is not swallowed.
 */
public final class ErrorResponseListener implements Response.ErrorListener {
    public final CancellableContinuation continuation;
    public final RetailMediaRequestExecutor requestHandler;

    public ErrorResponseListener(CancellableContinuation continuation, RetailMediaRequestExecutor requestHandler) {
        this.continuation = continuation;
        this.requestHandler = requestHandler;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CancellableContinuation continuation = this.continuation;
        String message;
        // A null error, or one without a network response, gets the generic message.
        if (error == null) {
            message = "Retail media request failed.";
        } else {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                // For example, a 404 reply yields "Retail media request failed. HTTP 404".
                message = "Retail media request failed. HTTP " + networkResponse.statusCode;
            } else {
                message = "Retail media request failed.";
            }
        }
        // createFailure marks the value as a failure, so the resumed coroutine throws this
        // IOException; the VolleyError is kept as its cause, which is null when error was null.
        continuation.resumeWith(ResultKt.createFailure(new IOException(message, error)));
    }
}

/*
 * Volley success listener for font downloads, the counterpart of FontErrorListener: it hands the
 * raw response bytes to the suspended coroutine.
 */
package com.fentavio.storyly.coreinternal.util.font;

import com.android.volley.Response;

import kotlinx.coroutines.CancellableContinuation;

public final class FontResponseListener implements Response.Listener<byte[]> {
    public final CancellableContinuation continuation;

    public FontResponseListener(CancellableContinuation cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(byte[] obj) {
        CancellableContinuation cancellableContinuation = this.continuation;
        // The byte array becomes the coroutine's result.
        cancellableContinuation.resumeWith(obj);
    }
}

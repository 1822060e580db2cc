/*
 * Volley error listener for font downloads that logs the failure and resumes the waiting coroutine
 * so it does not stay suspended.
 */
package com.fentavio.storyly.coreinternal.util.font;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentavio.storyly.core.listener.log.STRLog;

import kotlinx.coroutines.CancellableContinuation;

public final class FontErrorListener implements Response.ErrorListener {
    public final CancellableContinuation continuation;

    public FontErrorListener(CancellableContinuation cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        STRLog.INSTANCE.error("cannot download font " + volleyError.getLocalizedMessage());
        CancellableContinuation cancellableContinuation = this.continuation;
        // Resumes with null rather than an exception, so the suspended caller gets null in place
        // of the font bytes.
        cancellableContinuation.resumeWith(null);
    }
}

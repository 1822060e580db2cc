package com.fentavio.storyly.coreinternal.util.font;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentavio.storyly.core.listener.log.STRLog;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FontErrorListener implements Response.ErrorListener {
    public final CancellableContinuationImpl continuation;

    public FontErrorListener(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        // Logged here because the error details are not passed on.
        STRLog.INSTANCE.error("cannot download font " + volleyError.getLocalizedMessage());
        CancellableContinuationImpl cancellableContinuation = this.continuation;
        // Failure resumes with null rather than an exception, so callers must treat null as a
        // failed download.
        cancellableContinuation.resumeWith(Result.constructor_impl(null));
    }
}

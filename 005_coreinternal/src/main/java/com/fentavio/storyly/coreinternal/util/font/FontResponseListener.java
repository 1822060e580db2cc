package com.fentavio.storyly.coreinternal.util.font;

import com.android.volley.Response;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FontResponseListener implements Response.Listener {
    public final CancellableContinuationImpl continuation;

    public FontResponseListener(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        CancellableContinuationImpl cancellableContinuation = this.continuation;
        // The body is cast to byte[], so a request returning any other type throws
        // ClassCastException here.
        cancellableContinuation.resumeWith(Result.constructor_impl((byte[]) obj));
    }
}

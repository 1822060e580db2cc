/*
 * Supplies a Handler bound to the main looper through a function type, so the shared instance can
 * be used directly as a lazy initializer.
 */
package com.fentavio.storyly.coreinternal.ui

import android.os.Handler
import android.os.Looper

class MainHandlerProvider : () -> Handler {
    /**
     * Each call builds a new Handler.
     */
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerProvider()
    }
}

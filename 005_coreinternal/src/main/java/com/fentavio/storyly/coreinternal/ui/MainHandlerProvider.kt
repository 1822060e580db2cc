package com.fentavio.storyly.coreinternal.ui

import android.os.Handler
import android.os.Looper

/**
 * Supplies a handler bound to the main looper.
 */
internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        // A new handler is created on each call.
        return Handler(Looper.getMainLooper())
    }
}

/*
 * Supplies a new Handler bound to the main looper on every call.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider3 : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

/*
 * Shared supplier that returns a new Handler bound to the process's main looper on every call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

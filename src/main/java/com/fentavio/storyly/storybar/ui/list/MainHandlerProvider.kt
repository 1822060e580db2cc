/*
 * Each call creates a new Handler on the main looper, so posted work runs on the main thread.
 */
package com.fentavio.storyly.storybar.ui.list

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

/*
 * Each call creates a new Handler on the main looper, so work posted through it runs on the UI
 * thread.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.os.Handler
import android.os.Looper

/**
 * Provides a Handler bound to the main looper.
 */
internal object MainHandlerProvider2 : () -> Handler {
    override fun invoke() = Handler(
        Looper.getMainLooper()
    )
}

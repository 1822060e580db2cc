/*
 * Returns a fresh Handler on the main looper on each call, for posting work to the UI thread.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper

class MainHandlerProvider2 : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

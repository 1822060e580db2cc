/*
 * Creates a new Handler bound to the main looper on every call, for posting work to the UI thread.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.os.Handler
import android.os.Looper

internal object MainHandlerFactory3 : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}

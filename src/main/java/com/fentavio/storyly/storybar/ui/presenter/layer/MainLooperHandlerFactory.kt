/*
 * Creates a new Handler on the context's main looper, so work posted to it runs on the UI thread.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.os.Handler

internal class MainLooperHandlerFactory(
    private val context: Context
) : Function0<Handler> {
    override fun invoke(): Handler = Handler(context.mainLooper)
}

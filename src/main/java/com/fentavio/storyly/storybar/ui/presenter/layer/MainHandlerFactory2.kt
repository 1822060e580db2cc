/*
 * Each call makes a new Handler on the context's main looper, so any work posted to it runs on the
 * UI thread.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.os.Handler

internal class MainHandlerFactory2(private val context: Context) : () -> Handler {
    override fun invoke(): Handler {
        return Handler(/* looper = */ context.mainLooper)
    }
}

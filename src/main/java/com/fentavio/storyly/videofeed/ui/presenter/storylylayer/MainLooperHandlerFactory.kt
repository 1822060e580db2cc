/*
 * Returns a Handler on the context's main looper, so posted work runs on the UI thread.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Handler

internal class MainLooperHandlerFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        return Handler(context.mainLooper)
    }
}

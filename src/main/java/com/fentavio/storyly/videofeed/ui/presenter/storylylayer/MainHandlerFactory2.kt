/*
 * Supplies a new Handler on the given context's main looper each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Handler

class MainHandlerFactory2(private val context: Context) : () -> Handler {
    override fun invoke(): Handler {
        return Handler(context.mainLooper)
    }
}

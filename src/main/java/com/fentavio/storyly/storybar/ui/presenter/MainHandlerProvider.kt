/*
 * Supplies a new Handler on the main looper on each call, so work posted to it runs on the UI
 * thread.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler
{
    override fun invoke(): Handler
    {
        return Handler(Looper.getMainLooper())
    }
}

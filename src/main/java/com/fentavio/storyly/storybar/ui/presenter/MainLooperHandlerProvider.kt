/*
 * Returns a new Handler bound to the main looper each time it is invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper

internal object MainLooperHandlerProvider : () -> Handler
{
    override fun invoke() = Handler(Looper.getMainLooper())
}

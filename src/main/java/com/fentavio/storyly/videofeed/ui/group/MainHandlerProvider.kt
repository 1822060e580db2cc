/*
 * Creates a fresh Handler bound to the main thread's looper on every call.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.os.Handler
import android.os.Looper

val MainHandlerProvider: () -> Handler = {
    Handler(Looper.getMainLooper())
}

/*
 * The state of a cover's playback timer the list pauses, resumes and finishes under its lock: the
 * handler its ticks are posted on and whether it is paused, finished or cancelled.
 */
package com.fentavio.storyly.videofeed.util

import android.os.Handler
import android.os.Looper

internal class CountdownHandler {
    /**
     * Runs on each message 1 the handler gets; a timer without it only holds state.
     */
    var onTick: (() -> Unit)? = null
    val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 1) onTick?.invoke()
        true
    }
    var paused = false
    var finished = false
    var cancelled = false
    var endTime = 0L
    var remainingTime = 0L
}

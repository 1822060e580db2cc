/*
 * The state of a cover's playback timer the list pauses, resumes and finishes under its lock: the
 * handler its ticks are posted on and whether it is paused, finished or cancelled.
 */
package com.fentavio.storyly.videofeed.util

import android.os.Handler
import android.os.Looper

internal class CountdownHandler {
    val handler = Handler(Looper.getMainLooper())
    var paused = false
    var finished = false
    var cancelled = false
    var endTime = 0L
    var remainingTime = 0L
}

/*
 * Holds the shared state of one countdown that TimerHandler reads on every tick: fixed total and
 * interval lengths, the end time on the elapsed-realtime clock, the tick and finish listeners, and
 * the pause and cancel flags. It has no behaviour of its own; callers set endTime and the flags.
 * The handler is built lazily on the context's main looper, so ticks and callbacks run on the main
 * thread, and it synchronizes on this instance while reading it.
 */
package com.fentavio.storyly.banner.util

import android.content.Context
import com.fentavio.storyly.banner.ui.indicator.TimeCompletedCallback
import com.fentavio.storyly.banner.ui.indicator.TimeUpdatedCallback

internal class CountdownTimer(

    // An instance of context to get the main `Looper`
    private val context: Context,

    // Duration of the timer [ms]
    internal val totalMillis: Long,

    // Interval between two ticks [ms]
    internal val intervalMillis: Long
) {

    // Handles the ticks of the timer on the main looper.
    internal val handler: TimerHandler by lazy { TimerHandler(this, context.mainLooper) }

    // Called on every tick with the elapsed time.
    internal var onTick: TimeUpdatedCallback? = null

    // Called when the timer completes
    internal var onFinish: TimeCompletedCallback? = null

    // Elapsed realtime at which the timer ends
    internal var endTime: Long = 0L

    // Time of the last tick
    internal var lastTick: Long = 0

    // Time left when the timer was paused [ms]
    internal var pauseTimeRemaining: Long = 0L

    // Whether scheduling of further ticks is paused
    internal var paused: Boolean = false

    // Whether the timer is cancelled
    internal var cancelled: Boolean = false
}

/*
 * Keeps a progress position within a fixed duration and drives it with a CountdownHandler, whose
 * ticks and finish come back through ProgressUpdater and TimerFinishHandler. setProgress seeks,
 * startCountdown replaces any live countdown with one starting from the current position, and
 * finish stops everything and notifies once. Each cancellation removes message 1 and marks the
 * handler cancelled while holding the handler's lock.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import com.fentavio.storyly.videofeed.util.CountdownHandler
import kotlin.math.ceil

/**
 * Tracks progress over a fixed duration and reports progress and completion.
 */
internal class CountdownTimer(val context: Context) {
    var progressListener: ProgressCallback? = null
    var finishListener: FinishCallback? = null

    // A seek only restarts or stops the countdown while this is 1
    var state = 1
    var durationMs = 7000L
    var progressMs = 0L
    var running = false
    var finished = false
    var countdown: CountdownHandler? = null

    fun setProgress(newProgress: Long) {
        // Reaching the end finishes instead of reporting progress: 9000 with a 7000 duration
        // clamps to 7000 and finishes.
        val clamped = newProgress.coerceIn(0, durationMs)
        if (clamped == durationMs) {
            progressMs = durationMs
            finish()
        } else {
            // Clears finished so that a later completion notifies again.
            finished = false
            progressMs = clamped
            progressListener?.invoke(progressMs, durationMs)

            if (state == 1) {
                // Only a running timer restarts from the new position; otherwise any pending
                // countdown is cancelled and dropped.
                if (running) {
                    startCountdown()
                } else {
                    countdown?.let {
                        synchronized(it) {
                            it.handler.removeMessages(1)
                            it.isCancelled = true
                        }
                    }
                    countdown = null
                }
            }
        }
    }

    fun startCountdown() {
        // Stop any running countdown before starting a new one
        countdown?.let {
            synchronized(it) {
                it.handler.removeMessages(1)
                it.isCancelled = true
            }
        }
        countdown = null

        val remainingMs = durationMs - progressMs
        if (remainingMs <= 0) {
            finish()
            return
        }

        // Rounds up and is at least one: 2500 ms remaining gives 3 seconds.
        val totalSeconds = ceil(remainingMs.toDouble() / 1000).toLong().coerceAtLeast(1)
        // Captured so that each tick adds elapsed time to the starting position rather than to
        // zero.
        val baseProgress = progressMs

        countdown = CountdownHandler(context, remainingMs, totalSeconds).apply {
            onTick = ProgressUpdater(this@CountdownTimer, baseProgress)
            // Both callbacks are attached before start, so the first tick already has them.
            onFinish = TimerFinishHandler(this@CountdownTimer)
        }.start()
    }

    fun finish() {
        // Prevents a second notification; a seek below the end resets this flag.
        if (!finished) {
            finished = true
            running = false
            countdown?.let {
                synchronized(it) {
                    it.handler.removeMessages(1)
                    it.isCancelled = true
                }
            }
            countdown = null
            progressMs = durationMs
            finishListener?.invoke()
        }
    }
}

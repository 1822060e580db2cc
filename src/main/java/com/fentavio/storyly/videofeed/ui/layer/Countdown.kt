/*
 * The story's countdown that LayerController drives: the story's progress and duration, a timer
 * ticking on the main looper while the state is RESUME (image stories; a video story starts in
 * PAUSE and takes its progress from the player), and the listener that passes each position to
 * the layer metadata manager, which also hears when the time is up.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.os.SystemClock
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerMetadataManager
import com.fentavio.storyly.videofeed.util.CountdownHandler

internal enum class State { RESUME, PAUSE }

internal class Countdown(private val metadataManager: LayerMetadataManager) {
    var timer: CountdownHandler? = null
    var progressMs = 0L
    var durationMs = 7000L
    var paused = false
    var finished = false
    var state = State.RESUME

    var progressListener: ((Long, Long) -> Unit)? = { progress, duration ->
        metadataManager.onProgress(progress, duration)
    }

    /**
     * Moves the position (clamped to the duration) and reports it; a running timer goes on from
     * there.
     */
    fun setProgress(progress: Long) {
        progressMs = progress.coerceIn(0L, durationMs)
        progressListener?.invoke(progressMs, durationMs)
        if (state == State.RESUME && timer != null && !paused) startTimer()
    }

    /**
     * Counts the time left (duration minus progress) from now, replacing any timer running.
     */
    fun startTimer() {
        timer?.let {
            synchronized(it) {
                it.handler.removeMessages(1)
                it.cancelled = true
            }
        }
        val countdown = CountdownHandler()
        countdown.endTime = SystemClock.elapsedRealtime() + (durationMs - progressMs)
        countdown.onTick = { tick(countdown) }
        timer = countdown
        countdown.handler.sendMessage(countdown.handler.obtainMessage(1))
    }

    private fun tick(countdown: CountdownHandler) {
        synchronized(countdown) {
            if (countdown.cancelled || countdown.paused || countdown.finished) return
        }
        val left = countdown.endTime - SystemClock.elapsedRealtime()
        if (left <= 0L) {
            countdown.finished = true
            progressMs = durationMs
            progressListener?.invoke(progressMs, durationMs)
            metadataManager.onTimeCompleted?.invoke()
            return
        }
        progressMs = durationMs - left
        progressListener?.invoke(progressMs, durationMs)
        countdown.handler.sendMessageDelayed(countdown.handler.obtainMessage(1), TICK_MS)
    }

    private companion object {
        const val TICK_MS = 50L
    }
}

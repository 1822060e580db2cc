/*
 * The layer container's clock: time and duration of the story's layers, and in timer mode 1 a
 * handler timer that moves the time on and ends the story; in mode 2 a video layer clocks it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

internal class PlaybackState(private val presenter: StoryBarLayerPresenter) {
    var timer: LayerTimer? = null
    var currentTime: Long = 0L
    var duration: Long = 7000L
    var isRunning: Boolean = false
    var isFinished: Boolean = false
    var timerMode: Int = 1

    /** Reports (time, duration) whenever the time moves or is pushed. */
    var onTimeChanged: ((Long, Long) -> Unit)? = null

    /** Starts a new timer from the current time to the duration. */
    fun startTimer() {
        timer?.let { synchronized(it) { it.handler.removeMessages(1); it.isCancelled = true } }
        timer = LayerTimer(this).also { it.start(duration - currentTime) }
    }

    fun seekTo(millis: Long) {
        currentTime = millis.coerceIn(0L, duration)
        timer?.let { synchronized(it) { it.endTime = SystemClock.elapsedRealtime() + duration - currentTime } }
        onTimeChanged?.invoke(currentTime, duration)
    }

    internal fun onTick(remaining: Long) {
        currentTime = (duration - remaining).coerceIn(0L, duration)
        onTimeChanged?.invoke(currentTime, duration)
        if (remaining <= 0L && !isFinished) {
            isFinished = true
            isRunning = false
            presenter.onTimeCompleted?.invoke()
            presenter.onCompleted?.invoke()
        }
    }
}

/** Handler timer of [PlaybackState]: message 1 ticks every [TICK] ms until the end time. */
internal class LayerTimer(private val state: PlaybackState) {
    var isCancelled = false
    var isPaused = false
    var remainingTime = 0L
    var endTime = 0L

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@LayerTimer) {
                if (isCancelled || isPaused) return
                val remaining = endTime - SystemClock.elapsedRealtime()
                state.onTick(remaining)
                if (remaining > 0L) sendMessageDelayed(obtainMessage(1), TICK)
            }
        }
    }

    fun start(millis: Long) {
        endTime = SystemClock.elapsedRealtime() + millis
        handler.sendMessage(handler.obtainMessage(1))
    }

    private companion object {
        const val TICK = 50L
    }
}

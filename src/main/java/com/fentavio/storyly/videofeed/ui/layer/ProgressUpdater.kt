/*
 * Converts countdown ticks into absolute timer progress, then notifies the progress listener.
 */
package com.fentavio.storyly.videofeed.ui.layer

/**
 * Advances the timer's progress by the elapsed time of the running countdown.
 */
internal class ProgressUpdater(private val timer: CountdownTimer, private val baseProgress: Long) : (Long) -> Unit {
    override fun invoke(elapsedMs: Long) {
        // Clamped to the duration: a base of 4500 plus 3000 elapsed, with a 7000 duration, gives
        // 7000.
        timer.progressMs = minOf(baseProgress + elapsedMs, timer.durationMs)
        timer.progressListener?.invoke(timer.progressMs, timer.durationMs)
    }
}

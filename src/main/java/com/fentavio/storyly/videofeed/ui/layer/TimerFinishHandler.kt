/*
 * Ends the timer through finish, which ignores repeated calls.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class TimerFinishHandler(private val timer: CountdownTimer) : () -> Unit {
    override fun invoke() {
        timer.finish()
    }
}

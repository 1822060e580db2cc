/*
 * Advances a CountdownTimer on the given looper. Each message, whatever its code, rereads the
 * timer's endTime and either fires onFinish, reports elapsed time through onTick and queues the
 * next tick, or waits out the last partial interval. All of this runs while holding the timer's
 * monitor, so flags changed under that same monitor are seen consistently. A cancelled timer drops
 * the message and queues nothing.
 */
package com.fentavio.storyly.banner.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * Internal class to handle timer ticks.
 *
 * Each message checks the remaining time of the [CountdownTimer], reports the progress
 * or the completion and schedules the next message.
 * */
@Suppress("DEPRECATION")
internal class TimerHandler(

    // Timer whose state is read on every tick
    private val timer: CountdownTimer,

    // Looper the tick messages are delivered on
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Locking on the timer makes the cancelled, paused and endTime reads one consistent
        // snapshot.
        synchronized(timer) {
            if (!timer.cancelled) {
                // Calculate the time left
                val timeLeft = timer.endTime - SystemClock.elapsedRealtime()

                when {
                    // Remaining time is over.
                    timeLeft <= 0 -> {
                        // Timer is finished, notify the listener.
                        timer.onFinish?.invoke()
                    }

                    // At least one full interval remains, so report the progress
                    // and schedule the next tick.
                    timeLeft >= timer.intervalMillis -> {
                        // Taken before the callback so that the time onTick itself uses can be
                        // measured.
                        val lastTickStart = SystemClock.elapsedRealtime()

                        // Report the elapsed time.
                        timer.onTick?.invoke(timer.totalMillis - timeLeft)

                        // Take the time spent in the callback into account.
                        var delay = lastTickStart + timer.intervalMillis - SystemClock.elapsedRealtime()

                        // Skip the intervals that passed while the callback was running.
                        while (delay < 0) {
                            // Example: interval 1000 and a callback taking 2500 ms give delay
                            // -1500, then -500, then 500.
                            delay += timer.intervalMillis
                        }

                        // While paused no message is queued, so ticking stops until a new message
                        // is sent.
                        if (!timer.paused) {
                            sendMessageDelayed(obtainMessage(1), delay)
                        }
                    }

                    // Less than one interval remains, so wait until the end.
                    else -> {
                        // The next message arrives at about endTime and takes the timeLeft <= 0
                        // branch, so onFinish follows without another onTick.
                        sendMessageDelayed(obtainMessage(1), timeLeft)
                    }
                }
            }
        }
    }
}

/*
 * A countdown on the main looper: message 1 re-arms itself every stepMillis until durationMillis
 * have passed, then calls callback once. Pausing keeps the time left (remainingTime); resuming sets
 * a new endTime from it and sends message 1 again. Cancelling removes message 1.
 */
package com.fentavio.storyly.storybar.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

internal class HandlerTimer(
    context: Context,
    private val durationMillis: Long,
    private val stepMillis: Long
) {
    var callback: (() -> Unit)? = null
    var endTime: Long = 0
    var remainingTime: Long = 0
    var isPaused = false
    var isCancelled = false
    var isStopped = false
    var isFinished = false

    val handler: Lazy<Handler> = lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                synchronized(this@HandlerTimer) {
                    if (isPaused || isCancelled || isStopped) return
                    val left = endTime - SystemClock.elapsedRealtime()
                    if (left <= 0) {
                        isFinished = true
                        callback?.invoke()
                    } else {
                        sendMessageDelayed(obtainMessage(1), minOf(left, stepMillis))
                    }
                }
            }
        }
    }

    fun start() = synchronized(this) {
        isCancelled = false
        isFinished = false
        endTime = SystemClock.elapsedRealtime() + durationMillis
        handler.value.sendMessage(handler.value.obtainMessage(1))
    }
}

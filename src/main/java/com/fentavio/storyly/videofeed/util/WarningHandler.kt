/*
 * Logs uncaught runtime exceptions raised from the library's own code before the app's previous
 * handler sees them. The widget installs it once, with its context, before anything else runs.
 */
package com.fentavio.storyly.videofeed.util

import android.content.Context
import com.fentavio.storyly.core.listener.log.STRLog

internal object WarningHandler {
    private const val LIBRARY_PACKAGE = "com.fentavio.storyly"

    @Volatile
    private var installed = false

    /**
     * Wraps the thread's default uncaught exception handler once per process; the exception still
     * reaches the previous handler, so nothing is swallowed.
     */
    fun initializeRuntimeExceptionHandler(context: Context) {
        if (installed) return
        synchronized(this) {
            if (installed) return
            installed = true
            val packageName = context.applicationContext?.packageName
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                if (throwable.stackTrace.any { it.className.startsWith(LIBRARY_PACKAGE) }) {
                    STRLog.error("Uncaught exception in $packageName on ${thread.name}: ${throwable.stackTraceToString()}")
                }
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}

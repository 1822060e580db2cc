/*
 * Sends debug, warning and error messages to Logcat under one shared tag.
 */
package com.fentavio.storyly.core.listener.log

import android.util.Log
import androidx.annotation.Keep

@Keep
object STRLog {
    private const val TAG = "Storyly"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}

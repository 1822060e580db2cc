/*
 * Adds FLAG_IMMUTABLE, which exists from API 23, to the given flags on those versions; below that,
 * returns them unchanged.
 */
package com.fentavio.storyly.coreinternal.util.notification

import android.app.PendingIntent
import android.os.Build
import androidx.annotation.Keep

@Keep
fun getImmutablePendingIntentFlag(defaultFlag: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        defaultFlag or PendingIntent.FLAG_IMMUTABLE
    } else {
        defaultFlag
    }
}

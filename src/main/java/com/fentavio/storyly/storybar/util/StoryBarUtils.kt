/*
 * Small helpers of the story bar: safe list access, the screen's orientation, the Activity's
 * requested orientation, and the logger's start.
 */
package com.fentavio.storyly.storybar.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.fentavio.storyly.core.listener.log.STRLog

internal fun <T> List<T>.getSafely(index: Int?): T? = index?.let { getOrNull(it) }

internal fun Context.isPortrait(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

internal fun Activity.setOrientation(orientation: Int) {
    requestedOrientation = orientation
}

internal object StoryBarLogger {
    fun init(context: Context) {
        STRLog.debug("Story bar started in ${context.packageName}")
    }
}

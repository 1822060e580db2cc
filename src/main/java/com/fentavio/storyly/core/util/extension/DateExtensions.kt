package com.fentavio.storyly.core.util.extension

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Format of the date fields (such as `end_date`) in widget data: ISO 8601 in UTC. A new instance
 * on every read, since SimpleDateFormat is not thread-safe.
 */
val dateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

/**
 * True when these epoch milliseconds fall on the current day.
 */
val Long.isToday: Boolean
    get() = DateUtils.isToday(this)

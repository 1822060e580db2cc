/*
 * Tokens of a countdown template and the split of the time left into days, hours, minutes and
 * seconds, which CountdownFormatter puts in their place.
 */
package com.fentavio.storyly.storybar.util.formatter

internal enum class FormatUnit(val token: String) {
    DAY("{DD}"),
    HOUR("{HH}"),
    MINUTE("{MM}"),
    SECOND("{SS}"),
    HOUR_MINUTE_SECOND("{HH:MM:SS}"),
    HOUR_MINUTE("{HH:MM}"),
    MINUTE_SECOND("{MM:SS}")
}

internal class TimeParts(val days: Long, val hours: Long, val minutes: Long, val seconds: Long) {
    /**
     * Text without a template: days/ when there are any, then HH:MM:SS.
     */
    fun format(): String =
        (if (days > 0) "$days/" else "") + "${hours.pad()}:${minutes.pad()}:${seconds.pad()}"
}

/** Two digits at least: 5 gives 05. */
internal fun Long.pad(): String = toString().padStart(2, '0')

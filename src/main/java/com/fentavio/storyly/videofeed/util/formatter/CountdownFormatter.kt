/*
 * Renders the time left until endTime as text. format() splits the remaining seconds into days,
 * hours, minutes and seconds, then substitutes them into each TimeFormat pattern found in the
 * template. Any unit the template lacks is folded into the next smaller unit it has. With no
 * template, or when a pattern hits zero, it falls back to DateTimeField's own format.
 */
package com.fentavio.storyly.videofeed.util.formatter

internal class CountdownFormatter(
    private val template: String?,
    private val endTime: Long
) {
    companion object {
        private const val SecsInDay: Long = 3600 * 24
        private const val SecsInHour: Long = 3600
        private const val SecsInMinutes: Long = 60
    }

    /**
     * Computed once; filterTo into a mutableSetOf keeps TimeFormat declaration order, which fixes
     * the order that replacements and early returns run in.
     */
    private val formats: Set<TimeFormat>? by lazy {
        template?.let { t ->
            TimeFormat.values().filterTo(mutableSetOf()) { t.contains(it.pattern) }
        }
    }

    fun format(): String {
        // Current time in seconds, so endTime is expected in epoch seconds too.
        val now: Long = (System.currentTimeMillis() / 1000).toInt().toLong()
        val dateTime: DateTimeField = if (now >= endTime) {
            DateTimeField(0, 0, 0, 0)
        } else {
            // Example: 90061 seconds left gives day 1, hour 1, minute 1, second 1.
            val endNow: Long = endTime - now
            val day: Long = endNow / SecsInDay
            val hour: Long = endNow % SecsInDay / SecsInHour
            val minute: Long = endNow % SecsInHour / SecsInMinutes
            val second: Long = endNow % SecsInMinutes

            DateTimeField(day, hour, minute, second)
        }

        if (template == null) {
            return dateTime.format()
        }

        var value: String = template

        val formats = formats ?: return dateTime.format()

        for (format in formats) {
            val name = format.pattern
            when (format) {
                TimeFormat.DAY -> {
                    // A day pattern with zero days abandons the template entirely.
                    if (dateTime.day == 0L) return dateTime.format()
                    value = value.replace(name, dateTime.day.toString())
                }
                TimeFormat.HOUR -> {
                    // Without a day pattern, days fold into hours: 1 day 3 hours shows as 27.
                    var hour = dateTime.hour
                    if (!formats.contains(TimeFormat.DAY)) {
                        hour += 24 * dateTime.day
                    }
                    // With under an hour left and no day pattern, only minutes and seconds joined
                    // by a colon are returned, ignoring the template.
                    if (!formats.contains(TimeFormat.DAY) && hour == 0L) {
                        return "${dateTime.minute.toTwoDigits()}:${dateTime.second.toTwoDigits()}"
                    }
                    value = value.replace(name, hour.toString())
                }
                TimeFormat.MINUTE -> {
                    var minute = dateTime.minute
                    // Folding cascades: with only a minute pattern, 1d 1h 1m becomes 1 + 60 + 1440
                    // = 1501 minutes.
                    if (!formats.contains(TimeFormat.HOUR)) {
                        minute += 60 * dateTime.hour
                        if (!formats.contains(TimeFormat.DAY)) {
                            minute += 24 * 60 * dateTime.day
                        }
                    }
                    value = value.replace(name, minute.toString())
                }
                TimeFormat.SECOND -> {
                    var second = dateTime.second
                    // The same cascade runs down to seconds; 2m 5s with no minute, hour or day
                    // pattern shows 125.
                    if (!formats.contains(TimeFormat.MINUTE)) {
                        second += 60 * dateTime.minute
                        if (!formats.contains(TimeFormat.HOUR)) {
                            second += 60 * 60 * dateTime.hour
                            if (!formats.contains(TimeFormat.DAY)) {
                                second += 24 * 60 * 60 * dateTime.day
                            }
                        }
                    }
                    value = value.replace(name, second.toString())
                }
                // Combined patterns still fold missing days into the hour field.
                TimeFormat.HOUR_MINUTE_SECOND -> {
                    var hour = dateTime.hour
                    if (!formats.contains(TimeFormat.DAY)) {
                        hour += 24 * dateTime.day
                    }
                    value = value.replace(
                        name,
                        "${hour.toTwoDigits()}:${dateTime.minute.toTwoDigits()}:${dateTime.second.toTwoDigits()}"
                    )
                }
                TimeFormat.HOUR_MINUTE -> {
                    var hour = dateTime.hour
                    if (!formats.contains(TimeFormat.DAY)) {
                        hour += 24 * dateTime.day
                    }
                    value = value.replace(name, "${hour.toTwoDigits()}:${dateTime.minute.toTwoDigits()}")
                }
                TimeFormat.MINUTE_SECOND -> {
                    var minute = dateTime.minute
                    if (!formats.contains(TimeFormat.HOUR)) {
                        minute += 60 * dateTime.hour
                        if (!formats.contains(TimeFormat.DAY)) {
                            minute += 24 * 60 * dateTime.day
                        }
                    }
                    value = value.replace(name, "${minute.toTwoDigits()}:${dateTime.second.toTwoDigits()}")
                }
            }
        }
        return value
    }
}

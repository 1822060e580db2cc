/*
 * Turns the seconds left until endTime into text by replacing each FormatUnit token found in
 * pattern with its value, falling back to result.format() when there is no pattern. The remaining
 * time is split into days, hours, minutes and seconds. A unit the pattern omits is added into the
 * smaller units present, so the total is kept. Some cases return early with a different layout.
 */
package com.fentavio.storyly.storybar.util.formatter

internal class CountdownFormatter(
    private val pattern: String?,
    private val endTime: Long
) {
    /**
     * Computed once, on the first format() call, since pattern never changes. Iteration follows
     * FormatUnit declaration order because toSet keeps insertion order. The set is null only when
     * pattern is null, and empty when no token matches.
     */
    private val units by lazy {
        pattern?.let {
            FormatUnit.values()
                .filter { pattern.contains(it.token) }
                .toSet()
        }
    }

    /**
     * endTime is compared against the current time in whole epoch seconds, so it must be given in
     * seconds.
     */
    fun format(): String =
        (System.currentTimeMillis() / 1000).toInt().let { currentTime ->
            val result = if (currentTime >= endTime) {
                // Once the end time is reached every part is zero, never negative.
                TimeParts(0L, 0L, 0L, 0L)
            } else {
                val remainingTime = endTime - currentTime
                // Example: 93784 seconds left gives 1 day, 2 hours (7384 / 3600), 3 minutes (184 /
                // 60) and 4 seconds.
                TimeParts(
                    remainingTime / 86400,
                    remainingTime % 86400 / 3600,
                    remainingTime % 3600 / 60,
                    remainingTime % 60
                )
            }

            return pattern?.let {
                val units = units
                units?.let {
                    // With no matching tokens the loop does nothing, and pattern is returned
                    // unchanged.
                    var output: String = pattern

                    // A unit missing from the pattern is folded into the next smaller one
                    units.forEach {
                        when (it) {
                            FormatUnit.DAY -> {
                                result.days.let { time ->
                                    if (time == 0L) {
                                        // Zero days abandons the whole pattern and returns
                                        // result.format() instead.
                                        return result.format()
                                    }
                                    output = output.replace(it.token, time.toString())
                                }
                            }
                            FormatUnit.HOUR -> {
                                (result.hours).let { time ->
                                    var updatedTime = time
                                    if (!units.contains(FormatUnit.DAY)) {
                                        // Without a day token, days become hours: 1 day 2 hours
                                        // shows as 26.
                                        updatedTime += (24 * result.days)
                                    }
                                    if (!units.contains(FormatUnit.DAY) && updatedTime == 0L) {
                                        // With no day token and no hours left, the pattern is
                                        // dropped for a padded minutes:seconds string.
                                        return "${result.minutes.pad()}:${result.seconds.pad()}"
                                    }
                                    output = output.replace(it.token, updatedTime.toString())
                                }
                            }
                            FormatUnit.MINUTE -> {
                                (result.minutes).let { time ->
                                    var updatedTime = time
                                    if (!units.contains(FormatUnit.HOUR)) {
                                        // With the hour token missing, the 1d 2h 3m example gives
                                        // 3 + 120 + 1440 = 1563 minutes.
                                        updatedTime += (60 * result.hours)

                                        if (!units.contains(FormatUnit.DAY)) {
                                            updatedTime += (24 * 60 * result.days)
                                        }
                                    }
                                    output = output.replace(it.token, updatedTime.toString())
                                }
                            }
                            FormatUnit.SECOND -> {
                                (result.seconds).let { time ->
                                    var updatedTime = time
                                    if (!units.contains(FormatUnit.MINUTE)) {
                                        // A larger unit is folded in only when every unit between
                                        // it and seconds is missing too, so 1d 2h 3m 4s with only
                                        // a seconds token gives 93784.
                                        updatedTime += (60 * result.minutes)

                                        if (!units.contains(FormatUnit.HOUR)) {
                                            updatedTime += (60 * 60 * result.hours)

                                            if (!units.contains(FormatUnit.DAY)) {
                                                updatedTime += (24 * 60 * 60 * result.days)
                                            }
                                        }
                                    }
                                    output = output.replace(it.token, updatedTime.toString())
                                }
                            }
                            // Combined tokens write zero-padded parts joined by colons. Only hours
                            // absorb days here, and minutes and seconds stay within their normal
                            // ranges.
                            FormatUnit.HOUR_MINUTE_SECOND -> (result.hours).let { time ->
                                var updatedTime = time
                                if (!units.contains(FormatUnit.DAY)) {
                                    updatedTime += (24 * result.days)
                                }

                                output = output.replace(
                                    it.token,
                                    "${updatedTime.pad()}:${result.minutes.pad()}:${result.seconds.pad()}"
                                )
                            }
                            FormatUnit.HOUR_MINUTE -> (result.hours).let { time ->
                                var updatedTime = time
                                if (!units.contains(FormatUnit.DAY)) {
                                    updatedTime += (24 * result.days)
                                }

                                output = output.replace(
                                    it.token,
                                    "${updatedTime.pad()}:${result.minutes.pad()}"
                                )
                            }
                            FormatUnit.MINUTE_SECOND -> (result.minutes).let { time ->
                                var updatedTime = time
                                // Days fold into minutes only when the hour token is missing too,
                                // matching the MINUTE case.
                                if (!units.contains(FormatUnit.HOUR)) {
                                    updatedTime += (60 * result.hours)

                                    if (!units.contains(FormatUnit.DAY)) {
                                        updatedTime += (24 * 60 * result.days)
                                    }
                                }

                                output = output.replace(
                                    it.token,
                                    "${updatedTime.pad()}:${result.seconds.pad()}"
                                )
                            }
                        }
                    }

                    return output
                } ?: result.format()
            } ?: result.format()
        }
}

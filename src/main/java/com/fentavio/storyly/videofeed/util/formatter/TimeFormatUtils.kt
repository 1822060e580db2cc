/*
 * Writes a time field with at least two digits (7 -> "07"), as the countdown texts show it.
 */
@file:JvmName("TimeFormatUtils")

package com.fentavio.storyly.videofeed.util.formatter

internal fun Long.toTwoDigits(): String {
    val text = toString()
    return if (text.length == 1) "0$text" else text
}

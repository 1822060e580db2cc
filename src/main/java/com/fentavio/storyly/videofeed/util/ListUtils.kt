/*
 * Index lookup that returns null for a null or out-of-range index.
 */
package com.fentavio.storyly.videofeed.util

internal fun <T> List<T>.getOrNull(index: Int?): T? {
    return if (index in indices) this[index!!] else null
}

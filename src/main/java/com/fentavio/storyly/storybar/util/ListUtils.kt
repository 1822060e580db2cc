package com.fentavio.storyly.storybar.util

internal object ListUtils {
    /** The element at [index], or null for a null or out-of-range index. */
    fun <T> getOrNull(list: List<T>, index: Int?): T? = index?.let { list.getOrNull(it) }
}

package com.fentavio.storyly.storybar.data

/**
 * One step of a 31-based hash: the value is added to the running result, which is then multiplied.
 */
internal object HashUtils {
    fun combine(value: Int, result: Int, prime: Int): Int = (result + value) * prime
}

package com.fentavio.storyly.core.util

/**
 * A color int as `#AARRGGBB`, the form Color.parseColor reads back.
 */
fun Int.toHexString(): String = String.format("#%08X", this)

/*
 * Immutable value that pairs a FloatSize with a float ratio; equality compares both.
 */
package com.fentavio.storyly.videofeed.ui.util

internal data class ViewParams(val size: FloatSize,
                      val ratio: Float)

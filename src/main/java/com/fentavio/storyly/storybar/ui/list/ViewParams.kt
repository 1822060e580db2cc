/*
 * Pairs an item size with the ratio that the layout base reads.
 */
package com.fentavio.storyly.storybar.ui.list

internal data class ViewParams(
    val size: ItemSize,
    val ratio: Float,
)

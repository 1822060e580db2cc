/*
 * A cell of a canvas grid in pixels, relative to the layout's padded origin.
 */
package com.fentavio.storyly.canvas.ui

internal data class GridRect(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int
)

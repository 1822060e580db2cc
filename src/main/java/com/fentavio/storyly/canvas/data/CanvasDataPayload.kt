/*
 * Holds the canvas item list as a data payload.
 */
package com.fentavio.storyly.canvas.data

import com.fentavio.storyly.core.data.model.STRDataPayload

data class CanvasDataPayload(
    val items: List<CanvasItem>
) : STRDataPayload

/**
 * Runs the block only when a generic payload is of the canvas type.
 */
inline fun STRDataPayload.canvas(
    f: CanvasDataPayload.() -> Unit
) {
    if (this is CanvasDataPayload) {
        f()
    }
}

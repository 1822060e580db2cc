/*
 * Pairs a canvas error with a message.
 */
package com.fentavio.storyly.canvas.analytics.error

import com.fentavio.storyly.core.analytics.error.STRErrorPayload

class CanvasErrorPayload(
    val error: CanvasError,
    override val message: String
) : STRErrorPayload(
    error = error,
    message = message
)

/**
 * Runs the block only when the payload is a canvas payload, so the block never sees any other
 * payload type.
 */
inline fun STRErrorPayload.canvas(
    f: CanvasErrorPayload.() -> Unit
) {
    if (this is CanvasErrorPayload) {
        f()
    }
}

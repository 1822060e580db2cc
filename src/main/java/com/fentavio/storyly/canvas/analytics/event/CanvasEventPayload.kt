/*
 * Pairs a canvas event with canvas data, which may be null.
 */
package com.fentavio.storyly.canvas.analytics.event

import com.fentavio.storyly.canvas.data.model.CanvasPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload

class CanvasEventPayload(
    val event: CanvasEvent,
    val payload: CanvasPayload?
) : STREventPayload(
    event = event
)

/**
 * Runs the block only when the payload is a canvas payload, so the block never sees any other
 * payload type.
 */
inline fun STREventPayload.canvas(
    f: CanvasEventPayload.() -> Unit
) {
    if (this is CanvasEventPayload) {
        f()
    }
}

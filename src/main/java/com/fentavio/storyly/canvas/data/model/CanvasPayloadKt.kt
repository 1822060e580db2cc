/*
 * Runs the callback only when the payload is a CanvasPayload; any other payload is ignored.
 */
@file:JvmName("CanvasPayloadKt")

package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.core.data.model.STRPayload

internal inline fun STRPayload.canvas(f: (CanvasPayload) -> Unit) {
    (this as? CanvasPayload)?.apply { f(this) } ?: Unit
}

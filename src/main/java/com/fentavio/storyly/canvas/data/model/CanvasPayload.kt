/*
 * Payload that carries an optional CanvasItem as an STRPayload.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.canvas.data.CanvasItem
import com.fentavio.storyly.core.data.model.STRPayload

data class CanvasPayload(val item: CanvasItem?) : STRPayload

/*
 * Holds a focal point whose nullable coordinates default to x 50, y 50 and z 1.
 */
package com.fentavio.storyly.canvas.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class FocalPoint(
    val x: Float? = 50f,
    val y: Float? = 50f,
    val z: Float? = 1f
)

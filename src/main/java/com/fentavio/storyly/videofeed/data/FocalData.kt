/*
 * The point of a cover image or video kept in view when it is cropped: x and y in percent of the
 * media's size (50 = centre), z a zoom factor (1 = none).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable(with = FocalDataSerializer::class)
internal data class FocalData(
    val x: Float? = 50f,
    val y: Float? = 50f,
    val z: Float? = 1f,
)

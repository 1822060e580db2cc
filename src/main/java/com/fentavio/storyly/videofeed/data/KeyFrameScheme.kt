/*
 * One key frame of a layer animation: position x and y, rotation r, opacity o and scale s, each
 * optional. KeyFrameSchemeSerializer hands over the mask of the keys it found; a key not found
 * stays null.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable(with = KeyFrameSchemeSerializer::class)
internal data class KeyFrameScheme(
    val x: Float? = null,
    val y: Float? = null,
    val r: Float? = null,
    val o: Float? = null,
    val s: Float? = null
) {
    constructor(seenMask: Int, x: Float?, y: Float?, r: Float?, o: Float?, s: Float?) : this(
        if ((seenMask and 1) == 0) null else x,
        if ((seenMask and 2) == 0) null else y,
        if ((seenMask and 4) == 0) null else r,
        if ((seenMask and 8) == 0) null else o,
        if ((seenMask and 16) == 0) null else s,
    )
}

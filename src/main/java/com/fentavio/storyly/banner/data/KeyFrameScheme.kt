/*
 * One key frame of a layer animation: optional position (x, y), rotation (r), opacity (o) and
 * scale (s), read by KeyFrameSchemeSerializer.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable

@Serializable(with = KeyFrameSchemeSerializer::class)
data class KeyFrameScheme(
    val x: Float? = null,
    val y: Float? = null,
    val r: Float? = null,
    val o: Float? = null,
    val s: Float? = null
) {
    /**
     * Built by the serializer from its presence mask; a value whose bit is missing stays null.
     */
    constructor(seenMask: Int, x: Float?, y: Float?, r: Float?, o: Float?, s: Float?) : this(
        if ((seenMask and 1) == 0) null else x,
        if ((seenMask and 2) == 0) null else y,
        if ((seenMask and 4) == 0) null else r,
        if ((seenMask and 8) == 0) null else o,
        if ((seenMask and 16) == 0) null else s,
    )
}

/*
 * Converts a nullable Position to its value string and back. Decoding compares the input with nine
 * fixed strings rather than with each Position's value, so a round trip holds only when these
 * literals equal the values.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PositionSerializer : KSerializer<Position?> {
    override fun serialize(encoder: Encoder, value: Position?) {
        value?.value?.let { encoder.encodeString(it) }
    }
    
    override fun deserialize(decoder: Decoder): Position? {
        // Matching is case-sensitive. For example, "top_left" gives TopLeft, while "TOP_LEFT" or
        // any unlisted string gives null.
        return when (decoder.decodeString()) {
            "top_left" -> Position.TopLeft
            "top_center" -> Position.TopCenter
            "top_right" -> Position.TopRight
            "left" -> Position.Left
            "center" -> Position.Center
            "right" -> Position.Right
            "bottom_left" -> Position.BottomLeft
            "bottom_center" -> Position.BottomCenter
            "bottom_right" -> Position.BottomRight
            else -> null
        }
    }
    
    override val descriptor: SerialDescriptor
        get() = Position.Companion.descriptor
    
    /**
     * Unlike this object, this returns a serializer typed for a Position that cannot be null,
     * taken from the companion's lazy value.
     */
    fun serializer(): KSerializer<Position> {
        return Position.Companion.lazySerializer.value
    }
}

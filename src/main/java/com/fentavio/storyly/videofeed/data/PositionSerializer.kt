/*
 * Maps the nine Position anchors (three rows by three columns) to and from snake_case JSON
 * strings. Unrecognised strings are read as null, and null values write nothing.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class PositionSerializer : KSerializer<Position?> {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<Position> {
        // Returns the shared serializer held in Position.serializerLazy, typed for non-null
        // Position.
        return Position.serializerLazy.value as KSerializer<Position>
    }

    override fun deserialize(decoder: Decoder): Position? {
        // Matching is exact and case-sensitive. "Center" or "middle" decode to null, and the
        // middle row uses bare "left", "center" and "right" without a row prefix.
        return when (decoder.decodeString()) {
            "top_left" -> {
                Position.TopLeft
            }
            "top_center" -> {
                Position.TopCenter
            }
            "top_right" -> {
                Position.TopRight
            }
            "left" -> {
                Position.Left
            }
            "center" -> {
                Position.Center
            }
            "right" -> {
                Position.Right
            }
            "bottom_left" -> {
                Position.BottomLeft
            }
            "bottom_center" -> {
                Position.BottomCenter
            }
            "bottom_right" -> {
                Position.BottomRight
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Position?) {
        // For a null value no call reaches the encoder.
        value?.wireValue?.let {
            encoder.encodeString(it)
        }
    }

    override val descriptor: SerialDescriptor
        get() = Position.descriptor
}

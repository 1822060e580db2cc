/*
 * Encodes an AnimationDirection as its wireValue string and decodes it back, reusing the
 * descriptor of the generated serializer.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SortOrderSerializer: KSerializer<AnimationDirection> {
    override val descriptor: SerialDescriptor = AnimationDirection.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AnimationDirection) {
        encoder.encodeString(value.wireValue)
    }

    override fun deserialize(decoder: Decoder): AnimationDirection {
        // Only the exact string "asc" maps to Ascending. Every other string, including "ASC" or an
        // unknown value, decodes to Descending.
        return when (decoder.decodeString()) {
            "asc" -> AnimationDirection.Ascending
            else -> AnimationDirection.Descending
        }
    }
}

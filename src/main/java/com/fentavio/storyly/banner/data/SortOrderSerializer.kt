/*
 * Reads and writes AnimationDirection as a single string. Encoding writes the value's value
 * property, and decoding maps "asc" to Ascending.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SortOrderSerializer : KSerializer<AnimationDirection> {
    override val descriptor: SerialDescriptor get() = AnimationDirection.descriptor

    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<AnimationDirection> =
        AnimationDirection.lazySerializer.value as KSerializer<AnimationDirection>

    override fun deserialize(decoder: Decoder): AnimationDirection {
        // Unmatched strings never throw; every string other than "asc" decodes as Descending.
        return when (decoder.decodeString()) {
            "asc" -> AnimationDirection.Ascending
            else -> AnimationDirection.Descending
        }
    }

    override fun serialize(encoder: Encoder, value: AnimationDirection) {
        return encoder.encodeString(value.value)
    }
}

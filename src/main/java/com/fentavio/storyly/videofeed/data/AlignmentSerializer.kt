/*
 * Encodes a HorizontalAlignment as its integer ordinal and decodes an integer back by position in
 * values(), so the declaration order of the enum constants is the wire format. The descriptor is
 * taken from HorizontalAlignment, and serializer() hands out the enum's cached serializer rather
 * than this instance.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AlignmentSerializer : KSerializer<HorizontalAlignment> {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<HorizontalAlignment> =
        HorizontalAlignment.serializerLazy.value

    override fun serialize(encoder: Encoder, value: HorizontalAlignment) {
        // Reordering or inserting enum constants changes which alignment an already stored number
        // decodes to.
        encoder.encodeInt(value.ordinal)
    }

    // Unknown ordinals fall back to LEFT
    override fun deserialize(decoder: Decoder): HorizontalAlignment {
        return HorizontalAlignment.values().getOrNull(decoder.decodeInt()) ?: HorizontalAlignment.LEFT
    }

    override val descriptor: SerialDescriptor
        get() = HorizontalAlignment.descriptor
}

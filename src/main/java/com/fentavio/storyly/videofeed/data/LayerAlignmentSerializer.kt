/*
 * Stores a LayerAlignment as its enum ordinal and reads it back by indexing
 * LayerAlignment.values(). Reordering the enum constants therefore changes what already stored
 * numbers mean.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class LayerAlignmentSerializer : KSerializer<LayerAlignment> {
    override val descriptor: SerialDescriptor
        get() = LayerAlignment.descriptor

    override fun serialize(encoder: Encoder, value: LayerAlignment) {
        encoder.encodeInt(value.ordinal)
    }

    override fun deserialize(decoder: Decoder): LayerAlignment {
        val values = LayerAlignment.values()
        val index = decoder.decodeInt()
        // Any index outside 0 until values.size, such as -1 or values.size, falls back to UpMiddle
        // instead of throwing.
        return if (index >= 0 && index < values.size) {
            values[index]
        } else {
            LayerAlignment.UpMiddle
        }
    }

    fun serializer(): KSerializer<LayerAlignment> {
        return LayerAlignment.serializerLazy.value
    }
}

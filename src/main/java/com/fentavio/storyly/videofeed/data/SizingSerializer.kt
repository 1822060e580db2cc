/*
 * Converts Sizing to and from its string form. Writing emits wireValue, and reading maps "fit" to
 * Fit, "fill" to Fill and any other string to null.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SizingSerializer : KSerializer<Sizing?> {
    override val descriptor: SerialDescriptor
        get() = Sizing.descriptor

    override fun serialize(encoder: Encoder, value: Sizing?) {
        // A null value, or a null wireValue, writes nothing at all.
        value?.wireValue?.let(encoder::encodeString)
    }

    /**
     * Matching is exact, so strings like "Fit" or " fit" also decode to null.
     */
    override fun deserialize(decoder: Decoder): Sizing? = when(decoder.decodeString()){
        "fit" -> Sizing.Fit
        "fill" -> Sizing.Fill
        else -> null
    }

    fun serializer(): KSerializer<Sizing?> {
        return Sizing.serializerLazy.value
    }
}

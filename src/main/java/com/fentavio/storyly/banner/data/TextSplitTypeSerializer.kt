/*
 * Converts AnimatedBy to and from a plain string, reusing AnimatedBy's own descriptor. Encoding
 * writes the value field, and decoding maps recognised strings back, so odd input never throws
 * here.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextSplitTypeSerializer : KSerializer<AnimatedBy> {
    override val descriptor: SerialDescriptor
        get() = AnimatedBy.descriptor

    override fun serialize(encoder: Encoder, value: AnimatedBy) {
        encoder.encodeString(value = value.value)
    }

    // Unknown values fall back to Box
    override fun deserialize(decoder: Decoder): AnimatedBy {
        // Matching is exact and case-sensitive, so "Word" decodes to Box.
        return when (decoder.decodeString()) {
            "word" -> AnimatedBy.Word
            "line" -> AnimatedBy.Line
            "letter" -> AnimatedBy.Letter
            else -> AnimatedBy.Box
        }
    }

    /**
     * Returns AnimatedBy's lazily built serializer rather than this object.
     */
    fun serializer(): KSerializer<AnimatedBy> = AnimatedBy.lazySerializer.value
}

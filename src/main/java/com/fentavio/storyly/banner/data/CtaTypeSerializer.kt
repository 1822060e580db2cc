/*
 * Converts CtaTypeOption to and from a string. Encoding writes a fixed string for each option.
 * Decoding reads one string and ignores its content.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CtaTypeSerializer : KSerializer<CtaTypeOption> {
    override fun serialize(encoder: Encoder, value: CtaTypeOption) {
        encoder.encodeString(
            when (value) {
                // Because this when is an expression, adding a CtaTypeOption entry stops
                // compilation here until it gets a string.
                CtaTypeOption.SELECT -> "select"
            }
        )
    }
    
    /**
     * The string is still read so the decoder moves past it. For example, "buy" and "select" both
     * decode to SELECT.
     */
    override fun deserialize(decoder: Decoder): CtaTypeOption {
        // Only one option exists, so every value maps to it
        decoder.decodeString()
        
        return CtaTypeOption.SELECT
    }
    
    override val descriptor: SerialDescriptor
        get() = CtaTypeOption.Companion.descriptor
    
    /**
     * Returns the companion's lazy serializer, which is created the first time it is accessed.
     */
    fun serializer(): KSerializer<CtaTypeOption> {
        return CtaTypeOption.Companion.lazySerializer.value
    }
}

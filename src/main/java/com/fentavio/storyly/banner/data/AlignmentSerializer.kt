/*
 * Converts HorizontalAlignment to and from its value string. The same string round-trips to the
 * same entry, and unknown input falls back to a default instead of failing.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AlignmentSerializer : KSerializer<HorizontalAlignment> {
    override fun serialize(encoder: Encoder, value: HorizontalAlignment) {
        encoder.encodeString(value.value)
    }
    
    override fun deserialize(decoder: Decoder): HorizontalAlignment {
        val value = decoder.decodeString()
        // Matching is exact and case-sensitive, and the first matching entry in declaration order
        // wins. Any string that no entry's value equals decodes to LEFT.
        return HorizontalAlignment.values().find { it.value == value }
            ?: HorizontalAlignment.LEFT
    }
    
    override val descriptor: SerialDescriptor
        get() = HorizontalAlignment.Companion.descriptor
    
    fun serializer(): KSerializer<HorizontalAlignment> {
        return HorizontalAlignment.Companion.lazySerializer.value
    }
}

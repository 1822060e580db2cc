/*
 * Converts ProgressIndicatorType to and from its value string. Decoding searches all entries for
 * an exact match and never throws on unknown input.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LoadingIndicatorSerializer : KSerializer<ProgressIndicatorType> {
    override fun serialize(encoder: Encoder, value: ProgressIndicatorType) {
        encoder.encodeString(value.value)
    }
    
    override fun deserialize(decoder: Decoder): ProgressIndicatorType {
        val value = decoder.decodeString()
        
        // Entries are searched in declaration order. A string that matches no entry's value,
        // including one that differs only in case, decodes to ProgressBar.
        return ProgressIndicatorType.values().find { it.value == value }
            ?: ProgressIndicatorType.ProgressBar
    }
    
    override val descriptor: SerialDescriptor
        get() = ProgressIndicatorType.Companion.descriptor
    
    fun serializer(): KSerializer<ProgressIndicatorType> {
        return ProgressIndicatorType.Companion.lazySerializer.value
    }
}

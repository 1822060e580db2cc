/*
 * Encodes TemplateType as its value string and decodes by searching every entry for a matching
 * value, reusing TemplateType's descriptor.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TemplateTypeSerializer : KSerializer<TemplateType> {
    override val descriptor: SerialDescriptor
        get() = TemplateType.descriptor

    override fun serialize(encoder: Encoder, value: TemplateType) {
        encoder.encodeString(value = value.value)
    }

    // Unknown values fall back to SlideShow
    override fun deserialize(decoder: Decoder): TemplateType {
        val value = decoder.decodeString()
        // Linear scan over values() where the first exact match wins, so a string matching no
        // entry's value returns SlideShow instead of throwing.
        return TemplateType.values().firstOrNull { it.value == value } ?: TemplateType.SlideShow
    }

    fun serializer(): KSerializer<TemplateType> = TemplateType.lazySerializer.value
}

/*
 * What a product layer's button does, read from its wire value: cta opens the link, sheet opens
 * the product sheet. An unknown value gives Sheet.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = CtaTypeSerializer::class)
internal enum class CtaType(@JvmField val wireValue: String) {
    CTA("cta"), Sheet("sheet");

    companion object {
        @JvmField
        val serializerInstance = CtaTypeSerializer()

        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CTAType", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<CtaType>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}

internal class CtaTypeSerializer : KSerializer<CtaType> {
    /**
     * The getter reads the companion's descriptor on every access instead of storing its own copy.
     */
    override val descriptor: SerialDescriptor
        get() = CtaType.descriptor

    override fun serialize(encoder: Encoder, value: CtaType) {
        // This writes the wire string, so CTA is written as "cta" and reads back as CTA.
        encoder.encodeString(value.wireValue)
    }

    override fun deserialize(decoder: Decoder): CtaType {
        val raw = decoder.decodeString()
        // values() builds a new array on each call and is scanned in order. The match is exact and
        // case-sensitive, so "cta" gives CTA but "CTA" or "" gives Sheet.
        return CtaType.values().firstOrNull { it.wireValue == raw } ?: CtaType.Sheet
    }
}

/*
 * Reads and writes CtaType as a plain string for JSON action fields.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object BannerActionTypeSerializer : KSerializer<CtaType> {

    override val descriptor: SerialDescriptor
        get() = CtaType.descriptor

    /**
     * Only the exact string "cta" gives CTA; any other string, including unknown or misspelled
     * ones, falls back to Sheet.
     */
    override fun deserialize(decoder: Decoder): CtaType = when (decoder.decodeString()) {
        "cta" -> CtaType.CTA
        else -> CtaType.Sheet
    }

    /**
     * Writes the enum's own value string.
     */
    override fun serialize(encoder: Encoder, value: CtaType) {
        encoder.encodeString(value.value)
    }
}

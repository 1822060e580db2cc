/*
 * Maps text background styles to and from plain JSON strings. Encoding writes "none" for a null
 * value, and decoding turns any string other than the four known names, including "none", back
 * into null.
 */
package com.fentavio.storyly.banner.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CornerStyleSerializer : KSerializer<TextBackgroundType?> {
    override val descriptor: SerialDescriptor = TextBackgroundType.descriptor

    override fun serialize(encoder: Encoder, value: TextBackgroundType?) {
        // A null style is written as the literal "none", which deserialize reads back as null, so
        // null survives a round trip.
        encoder.encodeString(value?.value ?: "none")
    }

    override fun deserialize(decoder: Decoder): TextBackgroundType? {
        // Matching is exact and case-sensitive, so "Sharp" or an empty string also decodes to null
        // rather than failing.
        return when (decoder.decodeString()) {
            "sharp" -> TextBackgroundType.SHARP
            "soft" -> TextBackgroundType.SOFT
            "round" -> TextBackgroundType.ROUND
            "retro" -> TextBackgroundType.RETRO
            else -> null
        }
    }
}

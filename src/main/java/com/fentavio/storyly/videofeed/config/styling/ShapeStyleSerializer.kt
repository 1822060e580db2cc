/*
 * Reads and writes a nullable TextBackgroundType as a string: unknown text becomes null, and null
 * is written as "none".
 */
package com.fentavio.storyly.videofeed.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ShapeStyleSerializer : KSerializer<TextBackgroundType?> {
    override val descriptor: SerialDescriptor
        get() = TextBackgroundType.descriptor

    fun serializer(): KSerializer<TextBackgroundType> {
        return TextBackgroundType.serializerLazy.value as KSerializer<TextBackgroundType>
    }

    override fun deserialize(decoder: Decoder): TextBackgroundType? {
        // Only the four listed strings map to values; any other text, including "none", decodes to
        // null, so a null written by serialize reads back as null.
        return when (decoder.decodeString()) {
            "sharp" -> TextBackgroundType.SHARP
            "soft" -> TextBackgroundType.SOFT
            "round" -> TextBackgroundType.ROUND
            "retro" -> TextBackgroundType.RETRO
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: TextBackgroundType?) {
        encoder.encodeString(value?.wireValue ?: "none")
    }
}

/*
 * Converts AnimatedBy values to and from plain strings, writing each value's wireValue and reading
 * it back by exact name.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class TextBreakTypeSerializer : KSerializer<AnimatedBy> {
    override val descriptor: SerialDescriptor
        get() = AnimatedBy.descriptor

    override fun serialize(encoder: Encoder, value: AnimatedBy) {
        encoder.encodeString(value.wireValue)
    }

    /**
     * Any unknown or differently cased string decodes to AnimatedBy.Box instead of failing, so a
     * round trip keeps its value only when wireValue matches one of these literals.
     */
    override fun deserialize(decoder: Decoder): AnimatedBy = when (decoder.decodeString()) {
        "word" -> AnimatedBy.Word
        "line" -> AnimatedBy.Line
        "letter" -> AnimatedBy.Letter
        else -> AnimatedBy.Box
    }
}

/*
 * Maps TextSplitType to and from a plain string. Decoding matches the lowercase names word, line
 * and letter, and encoding writes each value's serialValue.
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextSplitTypeSerializer : KSerializer<TextSplitType> {
    override val descriptor: SerialDescriptor = TextSplitType.descriptor

    // Unrecognized values fall back to Box.
    override fun deserialize(decoder: Decoder): TextSplitType {
        // Matching is exact and case-sensitive, so an input such as "Word" decodes as Box.
        return when (decoder.decodeString()) {
            "word" -> TextSplitType.Word
            "line" -> TextSplitType.Line
            "letter" -> TextSplitType.Letter
            else -> TextSplitType.Box
        }
    }

    override fun serialize(encoder: Encoder, value: TextSplitType) {
        encoder.encodeString(value.serialValue)
    }
}

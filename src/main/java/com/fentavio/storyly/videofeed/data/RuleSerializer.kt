/*
 * A story condition's rule: the answer (its index) the interactive must hold for the story to show.
 * It comes as one string value, the answer index.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal enum class RuleType {
    Equal
}

internal class RuleSerializer : KSerializer<Rule> {
    override val descriptor: SerialDescriptor
        get() = Rule.descriptor

    override fun serialize(encoder: Encoder, value: Rule) {
        encoder.encodeString(value.payload.toString())
    }

    override fun deserialize(decoder: Decoder): Rule =
        Rule(RuleType.Equal, decoder.decodeString().toIntOrNull() ?: -1)
}

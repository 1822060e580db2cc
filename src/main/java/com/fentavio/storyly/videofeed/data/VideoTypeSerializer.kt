/*
 * Converts StoryGroupType to and from a JSON string. Every unknown value defaults to Short, so
 * decoding never yields null.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class VideoTypeSerializer : KSerializer<StoryGroupType> {
    fun serializer(): KSerializer<StoryGroupType> {
        return StoryGroupType.serializerLazy.value
    }

    override fun deserialize(decoder: Decoder): StoryGroupType {
        // Only "long" and "live" are told apart. "short", "clip" or any other text all become
        // Short.
        return when (decoder.decodeString()) {
            "long" -> {
                StoryGroupType.Long
            }
            "live" -> {
                StoryGroupType.Live
            }
            else -> StoryGroupType.Short
        }
    }

    override fun serialize(encoder: Encoder, value: StoryGroupType) {
        // The value is non-null, so its wireValue is written every time.
        encoder.encodeString(value.wireValue)
    }

    override val descriptor: SerialDescriptor
        get() = StoryGroupType.descriptor
}

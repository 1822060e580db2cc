/*
 * Maps LikeIconType to and from a plain JSON string. Unknown strings are read as null, and a null
 * value writes nothing.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ReactionTypeSerializer : KSerializer<LikeIconType?> {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<LikeIconType> {
        return LikeIconType.serializerLazy.value as KSerializer<LikeIconType>
    }

    override fun deserialize(decoder: Decoder): LikeIconType? {
        // Matching is exact. Only "heart", "thumbs_up" and "star" are recognised, so "like" or
        // "Heart" decode to null instead of throwing.
        return when (decoder.decodeString()) {
            "heart" -> {
                LikeIconType.Heart
            }
            "thumbs_up" -> {
                LikeIconType.ThumbsUp
            }
            "star" -> {
                LikeIconType.Star
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: LikeIconType?) {
        // When value is null the encoder is never called, so no string is written.
        value?.wireValue?.let {
            encoder.encodeString(it)
        }
    }

    override val descriptor: SerialDescriptor
        get() = LikeIconType.descriptor
}

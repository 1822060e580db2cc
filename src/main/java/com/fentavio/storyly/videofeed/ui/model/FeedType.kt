/*
 * Lists feed content kinds and serializes them as their ordinal integers rather than their names.
 * Decoding reads an int and picks the constant at that position, with Unknown for any value
 * outside the range.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Keep
@Serializable(with = FeedType.VideoFeedTypeDeserializer::class)
internal enum class FeedType {
    Unknown,
    Image,
    Video,
    LongVideo,
    Live,
    Ad;

    @Keep
    companion object VideoFeedTypeDeserializer : KSerializer<FeedType> {
        override fun deserialize(decoder: Decoder): FeedType {
            // Because the wire value is the declaration position, reordering or inserting
            // constants changes what already encoded numbers mean.
            val ordinal = decoder.decodeInt()
            // getOrElse covers both ends of the range, so -1 and 6 both decode as Unknown.
            return values().getOrElse(ordinal) { Unknown }
        }

        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("FeedType", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: FeedType) {
            encoder.encodeInt(value.ordinal)
        }
    }
}

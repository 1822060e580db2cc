/*
 * Maps list orientation strings to enum constants through a companion serializer that
 * kotlinx.serialization uses for this type. Decoding matches the lowercase value strings and falls
 * back to Horizontal for anything else. Encoding writes the lowercase value string.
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

/**
 *  Possible values of list orientation
 *
 * @property Horizontal
 * @property Vertical
 */
@Serializable(with = VideoFeedGroupListOrientation.VideoFeedGroupListOrientationDeserializer::class)
@Keep
enum class VideoFeedGroupListOrientation(val value: String) {
    Horizontal("horizontal"),
    Vertical("vertical");

    @Keep
    companion object VideoFeedGroupListOrientationDeserializer : KSerializer<VideoFeedGroupListOrientation> {
        /**
         * The getter builds a new string-kind descriptor on every access, so each read returns a
         * fresh instance.
         */
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor(
                "VideoFeedGroupListOrientation",
                PrimitiveKind.STRING
            )

        override fun deserialize(decoder: Decoder): VideoFeedGroupListOrientation {
            return when (decoder.decodeString()) {
                Horizontal.value -> {
                    Horizontal
                }

                Vertical.value -> {
                    Vertical
                }

                else -> {
                    // Any string that is not a known value, such as "diagonal", decodes as
                    // Horizontal instead of failing.
                    Horizontal
                }
            }
        }

        override fun serialize(encoder: Encoder, value: VideoFeedGroupListOrientation) {
            // This writes value, so Vertical is encoded as "vertical" and decodes back to Vertical.
            encoder.encodeString(value.value)
        }
    }
}

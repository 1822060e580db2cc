/*
 * Maps group type strings to enum constants through a companion serializer that
 * kotlinx.serialization uses for this type. Decoding matches the customName strings of Ad, Live
 * and Redirect and returns Default for any other text, so an unknown type never raises an error.
 * Encoding writes customName back.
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
 *  Possible values of group types
 *
 * @property Default Default group
 * @property Ad Ad group
 * @property Redirect Redirect group
 */
@Serializable(with = VideoFeedGroupType.VideoFeedGroupTypeDeserializer::class)
@Keep
enum class VideoFeedGroupType(val customName: String) {
    Default("default"),
    Ad("ad"),
    Live("live"),
    Redirect("redirect");

    @Keep
    companion object VideoFeedGroupTypeDeserializer : KSerializer<VideoFeedGroupType> {
        /**
         * It is held in a field, so every access returns the same instance.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "VideoFeedGroupType",
            PrimitiveKind.STRING
        )

        override fun deserialize(decoder: Decoder): VideoFeedGroupType {
            // Default has no branch of its own, so "default" and an unknown string such as "promo"
            // both reach else.
            return when (decoder.decodeString()) {
                Ad.customName -> Ad
                Live.customName -> Live
                Redirect.customName -> Redirect
                else -> Default
            }
        }

        override fun serialize(encoder: Encoder, value: VideoFeedGroupType) {
            encoder.encodeString(value.customName)
        }
    }
}

/*
 * Maps the list orientation to and from a plain string for kotlinx.serialization; the companion
 * object is the serializer the @Serializable annotation names.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = StoryGroupListOrientation.StoryGroupListOrientationDeserializer::class)
@Keep
enum class StoryGroupListOrientation(val value: String) {
    /**
     * Each value string is the exact text matched when decoding.
     */
    Horizontal("horizontal"), Vertical("vertical");

    @Keep
    companion object StoryGroupListOrientationDeserializer : KSerializer<StoryGroupListOrientation> {
        /**
         * A primitive string kind means the orientation is written as a bare string such as
         * "vertical".
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StoryGroupListOrientation", PrimitiveKind.STRING)

        /**
         * Matching is case-sensitive; any other string, e.g. "Vertical", falls back to Horizontal
         * instead of failing.
         */
        override fun deserialize(decoder: Decoder): StoryGroupListOrientation =
            when (decoder.decodeString()) {
                Horizontal.value -> Horizontal
                Vertical.value -> Vertical
                else -> Horizontal
            }

        // Written as the same value that deserialize() reads back
        override fun serialize(encoder: Encoder, value: StoryGroupListOrientation) =
            encoder.encodeString(value.value)
    }
}

/*
 * Converts a ColorWrapper to and from a "#"-prefixed hex string for kotlinx.serialization, reusing
 * ColorWrapper's shared descriptor so the format is described in one place.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ColorSerializer : KSerializer<ColorWrapper> {
    override val descriptor: SerialDescriptor = ColorWrapper.descriptor

    fun serializer(): KSerializer<ColorWrapper> = ColorWrapper.serializerInstance

    override fun serialize(encoder: Encoder, value: ColorWrapper) {
        // Opaque red 0xFFFF0000 becomes "#ffff0000", because the format writes lowercase digits
        // and pads to eight digits so alpha is always present.
        encoder.encodeString("#%08x".format(value.color))
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    override fun deserialize(decoder: Decoder) =
        ColorWrapper(Color.parseColor(decoder.decodeString()))
}

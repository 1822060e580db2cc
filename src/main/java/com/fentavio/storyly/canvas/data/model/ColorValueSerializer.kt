/*
 * Converts a ColorWrapper to and from a color string, decoding with Color.parseColor and encoding
 * the color int through toHexString.
 */
package com.fentavio.storyly.canvas.data.model

import android.graphics.Color

import com.fentavio.storyly.core.util.toHexString

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorValueSerializer : KSerializer<ColorWrapper> {
    override fun deserialize(decoder: Decoder): ColorWrapper {
        val value = decoder.decodeString()
        // Color.parseColor throws IllegalArgumentException for an unrecognized string, so a
        // malformed value fails decoding instead of falling back to a default.
        return ColorWrapper(Color.parseColor(value))
    }

    override val descriptor: SerialDescriptor
        get() = ColorWrapper.descriptor

    override fun serialize(encoder: Encoder, value: ColorWrapper) {
        encoder.encodeString(toHexString(value.color))
    }
}

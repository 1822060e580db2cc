/*
 * Converts color strings to and from ColorWrapper for JSON fields.
 */
package com.fentavio.storyly.banner.data

import android.graphics.Color
import com.fentavio.storyly.core.util.toHexString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class BannerColorSerializer : KSerializer<ColorWrapper> {

    override val descriptor: SerialDescriptor
        get() = ColorWrapper.descriptor

    override fun deserialize(decoder: Decoder): ColorWrapper {
        val colorString = decoder.decodeString()
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names. It
        // throws IllegalArgumentException for anything else, so one bad color fails the enclosing
        // decode.
        return ColorWrapper(color = Color.parseColor(colorString))
    }

    override fun serialize(encoder: Encoder, value: ColorWrapper) {
        // Writes the color back using the toHexString extension.
        encoder.encodeString(value.color.toHexString())
    }
}

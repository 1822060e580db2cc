/*
 * Maps a ColorWrapper to a color string and back, parsing with Color.parseColor and writing with
 * toHexString.
 */
package com.fentavio.storyly.canvas.data.model

import android.graphics.Color
import com.fentavio.storyly.core.util.toHexString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ColorSerializer: KSerializer<ColorWrapper> {
    override val descriptor: SerialDescriptor get() = ColorWrapper.descriptor

    override fun deserialize(decoder: Decoder): ColorWrapper {
        // Color.parseColor throws IllegalArgumentException on an unrecognized string, so a bad
        // color fails the decode with no fallback.
        return ColorWrapper(Color.parseColor(decoder.decodeString()))
    }

    override fun serialize(encoder: Encoder, value: ColorWrapper) {
        encoder.encodeString(value.color.toHexString())
    }
}

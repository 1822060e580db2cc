/*
 * Converts `ColorWrapper` values to and from color strings. It keeps the two retail media color
 * placeholders as text instead of parsing them. Writing always encodes the wrapper's `color` as
 * hex text.
 */
package com.fentavio.storyly.storybar.data

import android.graphics.Color
import com.fentavio.storyly.core.util.toHexString
import com.fentavio.storyly.retailmedia.layer.RetailMediaPlaceholders
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ColorSerializer : KSerializer<ColorWrapper> {
    /**
     * Any string other than the two placeholders goes to `Color.parseColor`, which throws
     * `IllegalArgumentException` on a format it does not recognise.
     */
    override fun deserialize(decoder: Decoder): ColorWrapper {
        val parsedColor = decoder.decodeString()

        // Retail media placeholders are kept as text until replaceRetailMedia resolves them
        return when (parsedColor) {
            RetailMediaPlaceholders.RETAIL_CTA_PRIMARY_PLACEHOLDER,
            RetailMediaPlaceholders.RETAIL_CTA_SECONDARY_PLACEHOLDER -> ColorWrapper(parsedColor)
            else -> ColorWrapper(Color.parseColor(parsedColor))
        }
    }

    override fun serialize(encoder: Encoder, value: ColorWrapper) {
        encoder.encodeString(value.color.toHexString())
    }

    /**
     * Both this and `descriptor` delegate to `ColorWrapper`'s companion.
     */
    fun serializer(): KSerializer<ColorWrapper> = ColorWrapper.serializer

    override val descriptor: SerialDescriptor
        get() = ColorWrapper.descriptor

}

/*
 * Converts BannerTextLayer to and from any kotlinx.serialization format using a 19-element
 * descriptor. The order of elements in the descriptor sets the index used by childSerializers,
 * serialize and deserialize, and the bit used in the presence mask. Encoding always writes text,
 * and writes every other element only when the format asks for defaults or the value differs from
 * the default tested in serialize. Decoding either reads all elements in order or loops over
 * whatever indices the format reports. Each element read sets a bit in a mask, and that mask is
 * handed to the BannerTextLayer constructor together with the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import android.graphics.Color
import com.fentavio.storyly.banner.config.styling.TextBackgroundType
import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in covers the internal descriptor class and the GeneratedSerializer interface used
 * below.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BannerTextLayerSerializer : GeneratedSerializer<BannerTextLayer> {
    /**
     * The element count of 19 must match the addElement calls below. Each call's position becomes
     * its element index, so inserting or reordering a key shifts every later index, serializer
     * slot and mask bit.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavio.storyly.banner.data.BannerTextLayer", this, 19
    ).apply {
        // text is the only element added with isOptional false; every other key may be absent from
        // the input.
        addElement("text", false)
        addElement("line_h", true)
        addElement("f_s", true)
        addElement("l_c", true)
        addElement("t_c", true)
        addElement("t_a", true)
        addElement("t_bg_t", true)
        addElement("t_v_a", true)
        addElement("t_s_c", true)
        addElement("t_s", true)
        addElement("font", true)
        addElement("p_t", true)
        addElement("p_b", true)
        addElement("p_l", true)
        addElement("p_r", true)
        addElement("m_t", true)
        addElement("m_b", true)
        addElement("m_l", true)
        addElement("m_r", true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 9 is the TextDecoration serializer here and
        // again in serialize and deserialize, so that slot must hold it.
        // One ColorWrapper serializer instance serves both color elements, 4 and 8.
        val colorSerializer = ColorWrapper.serializer()
        // Position in this array is the element index, so entry n must match the n-th addElement.
        // The color elements 4 and 8 and the alignment elements 5 and 7 are non-null; all the
        // others accept null.
        return arrayOf(
            String.serializer(),
            Float.serializer().nullable,
            Float.serializer().nullable,
            Int.serializer().nullable,
            colorSerializer,
            Int.serializer(),
            TextBackgroundType.serializer().nullable,
            Int.serializer(),
            colorSerializer,
            TextDecoration.serializer().nullable,
            STRFont.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable
        )
    }

    @Suppress("DuplicatedCode", "UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: BannerTextLayer) {
        // Every element write goes through the composite output returned here, and all of them
        // must happen before endStructure.
        val output = encoder.beginStructure(descriptor)
        // text has no default check and is always written.
        output.encodeStringElement(descriptor, 0, value.text)
        // Each element is written when the format encodes defaults or the value differs from its
        // default. With defaults off, a lineHeight of 0f is omitted, while a null lineHeight is
        // not equal to 0f and so is written as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.lineHeight != 0f) {
            output.encodeNullableSerializableElement(descriptor, 1, Float.serializer(), value.lineHeight)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.fontSize != 0f) {
            output.encodeNullableSerializableElement(descriptor, 2, Float.serializer(), value.fontSize)
        }
        // lineCount's default is null, so only a set count is written unless the format forces
        // defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.lineCount != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.lineCount)
        }
        // The text color is compared by value against a ColorWrapper built from Color.BLACK: black
        // is omitted, and any other color is written.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.textColor != ColorWrapper(Color.BLACK)) {
            output.encodeSerializableElement(descriptor, 4, ColorWrapper.serializer(), value.textColor)
        }
        // Both alignments default to 0 and are written as plain ints, not through a nullable
        // serializer.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.textHorizontalAlignment != 0) {
            output.encodeIntElement(descriptor, 5, value.textHorizontalAlignment)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.textBackgroundType != null) {
            output.encodeNullableSerializableElement(descriptor, 6, TextBackgroundType.serializer(), value.textBackgroundType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.textVerticalAlignment != 0) {
            output.encodeIntElement(descriptor, 7, value.textVerticalAlignment)
        }
        // Span color defaults to Color.TRANSPARENT, so a transparent span is left out.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.textSpanColor != ColorWrapper(Color.TRANSPARENT)) {
            output.encodeSerializableElement(descriptor, 8, ColorWrapper.serializer(), value.textSpanColor)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.textStyle != null) {
            output.encodeNullableSerializableElement(descriptor, 9, TextDecoration.serializer(), value.textStyle)
        }
        // The font is compared to a newly built STRFont(), so a font equal to the no-argument
        // instance is left out.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.font != STRFont()) {
            output.encodeNullableSerializableElement(descriptor, 10, STRFont.serializer(), value.font)
        }
        // Paddings and margins, elements 11 to 18, follow the same rule with a 0f default. For
        // example, topPadding 8f is written and 0f is skipped.
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.topPadding != 0f) {
            output.encodeNullableSerializableElement(descriptor, 11, Float.serializer(), value.topPadding)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.bottomPadding != 0f) {
            output.encodeNullableSerializableElement(descriptor, 12, Float.serializer(), value.bottomPadding)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.leftPadding != 0f) {
            output.encodeNullableSerializableElement(descriptor, 13, Float.serializer(), value.leftPadding)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.rightPadding != 0f) {
            output.encodeNullableSerializableElement(descriptor, 14, Float.serializer(), value.rightPadding)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.topMargin != 0f) {
            output.encodeNullableSerializableElement(descriptor, 15, Float.serializer(), value.topMargin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.bottomMargin != 0f) {
            output.encodeNullableSerializableElement(descriptor, 16, Float.serializer(), value.bottomMargin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.startMargin != 0f) {
            output.encodeNullableSerializableElement(descriptor, 17, Float.serializer(), value.startMargin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.endMargin != 0f) {
            output.encodeNullableSerializableElement(descriptor, 18, Float.serializer(), value.endMargin)
        }

        // Closes the object after the last conditional write, whichever elements were skipped.
        output.endStructure(descriptor)
    }

    @Suppress("DuplicatedCode", "UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): BannerTextLayer {
        // Bit n is set once element n has been read
        var seen = 0
        // Locals start as null or 0, so an element absent from the input leaves its slot null or 0
        // and its mask bit clear.
        var text: String? = null
        var lineHeightBanner: Float? = null
        var fontSizeBanner: Float? = null
        var lineCount: Int? = null
        var textColor: ColorWrapper? = null
        // The alignment locals are plain ints starting at 0, because their element serializers are
        // non-null.
        var textHorizontalAlignment = 0
        var textBackgroundType: TextBackgroundType? = null
        var textVerticalAlignment = 0
        var textSpanColor: ColorWrapper? = null
        var textStyle: TextDecoration? = null
        var font: STRFont? = null
        var topPadding: Float? = null
        var bottomPadding: Float? = null
        var leftPadding: Float? = null
        var rightPadding: Float? = null
        var topMargin: Float? = null
        var bottomMargin: Float? = null
        var startMargin: Float? = null
        var endMargin: Float? = null

        val input = decoder.beginStructure(descriptor)
        // Fetched once so that slot 9 is available to both decoding paths.
        // decodeSequentially returns true only for formats that promise every element in
        // descriptor order. In that case each element is read once by index, and the index loop
        // never runs.
        if (input.decodeSequentially()) {
            text = input.decodeStringElement(descriptor, 0)
            // The current local is passed as the previous value; on this path it is still null.
            lineHeightBanner = input.decodeNullableSerializableElement(descriptor, 1, Float.serializer(), lineHeightBanner)
            fontSizeBanner = input.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), fontSizeBanner)
            lineCount = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), lineCount)
            textColor = input.decodeSerializableElement(descriptor, 4, ColorWrapper.serializer(), textColor)
            textHorizontalAlignment = input.decodeIntElement(descriptor, 5)
            textBackgroundType = input.decodeNullableSerializableElement(descriptor, 6, TextBackgroundType.serializer(), textBackgroundType)
            textVerticalAlignment = input.decodeIntElement(descriptor, 7)
            textSpanColor = input.decodeSerializableElement(descriptor, 8, ColorWrapper.serializer(), textSpanColor)
            // Slot 9 is cast to the TextDecoration serializer, matching childSerializers and serialize.
            textStyle = input.decodeNullableSerializableElement(descriptor, 9, TextDecoration.serializer(), textStyle)
            font = input.decodeNullableSerializableElement(descriptor, 10, STRFont.serializer(), font)
            topPadding = input.decodeNullableSerializableElement(descriptor, 11, Float.serializer(), topPadding)
            bottomPadding = input.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), bottomPadding)
            leftPadding = input.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), leftPadding)
            rightPadding = input.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), rightPadding)
            topMargin = input.decodeNullableSerializableElement(descriptor, 15, Float.serializer(), topMargin)
            bottomMargin = input.decodeNullableSerializableElement(descriptor, 16, Float.serializer(), bottomMargin)
            startMargin = input.decodeNullableSerializableElement(descriptor, 17, Float.serializer(), startMargin)
            endMargin = input.decodeNullableSerializableElement(descriptor, 18, Float.serializer(), endMargin)
            // 524287 is 2^19 − 1, which sets bits 0 through 18 because all 19 elements were read.
            seen = 524287
        } else {
            loop@ while (true) {
                // decodeElementIndex returns the next element present in the input, in whatever
                // order the format supplies. An index outside 0 to 18 reaches the else branch and
                // throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    // DECODE_DONE marks the end of the object and exits the labelled loop.
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        text = input.decodeStringElement(descriptor, 0)
                        // Each branch ORs in 1 shl index. For example, input holding only text and
                        // f_s ends with seen = 1 or 4 = 5.
                        seen = seen or 1
                    }
                    1 -> {
                        // If a key repeats, the later value replaces the earlier one, and the
                        // earlier one is passed in as the previous value.
                        lineHeightBanner = input.decodeNullableSerializableElement(descriptor, 1, Float.serializer(), lineHeightBanner)
                        seen = seen or 2
                    }
                    2 -> {
                        fontSizeBanner = input.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), fontSizeBanner)
                        seen = seen or 4
                    }
                    3 -> {
                        lineCount = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), lineCount)
                        seen = seen or 8
                    }
                    4 -> {
                        // t_c is decoded through the non-null ColorWrapper serializer, so an
                        // explicit null here is not accepted as a value the way it is for nullable
                        // elements.
                        textColor = input.decodeSerializableElement(descriptor, 4, ColorWrapper.serializer(), textColor)
                        seen = seen or 16
                    }
                    5 -> {
                        // Alignments are read as plain ints and replace the 0 default only when
                        // their key is present.
                        textHorizontalAlignment = input.decodeIntElement(descriptor, 5)
                        seen = seen or 32
                    }
                    6 -> {
                        textBackgroundType = input.decodeNullableSerializableElement(descriptor, 6, TextBackgroundType.serializer(), textBackgroundType)
                        seen = seen or 64
                    }
                    7 -> {
                        textVerticalAlignment = input.decodeIntElement(descriptor, 7)
                        seen = seen or 128
                    }
                    8 -> {
                        textSpanColor = input.decodeSerializableElement(descriptor, 8, ColorWrapper.serializer(), textSpanColor)
                        seen = seen or 256
                    }
                    9 -> {
                        textStyle = input.decodeNullableSerializableElement(descriptor, 9, TextDecoration.serializer(), textStyle)
                        seen = seen or 512
                    }
                    10 -> {
                        // The font uses STRFont's own serializer wrapped as nullable, matching
                        // slot 10 of childSerializers.
                        font = input.decodeNullableSerializableElement(descriptor, 10, STRFont.serializer(), font)
                        seen = seen or 1024
                    }

                    11 -> {
                        // Elements 11 to 18 set bits 2048 through 262144, each one double the one
                        // before, following 1 shl index.
                        topPadding = input.decodeNullableSerializableElement(descriptor, 11, Float.serializer(), topPadding)
                        seen = seen or 2048
                    }

                    12 -> {
                        bottomPadding = input.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), bottomPadding)
                        seen = seen or 4096
                    }

                    13 -> {
                        leftPadding = input.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), leftPadding)
                        seen = seen or 8192
                    }

                    14 -> {
                        rightPadding = input.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), rightPadding)
                        seen = seen or 16384
                    }

                    15 -> {
                        topMargin = input.decodeNullableSerializableElement(descriptor, 15, Float.serializer(), topMargin)
                        seen = seen or 32768
                    }

                    16 -> {
                        bottomMargin = input.decodeNullableSerializableElement(descriptor, 16, Float.serializer(), bottomMargin)
                        seen = seen or 65536
                    }

                    17 -> {
                        startMargin = input.decodeNullableSerializableElement(descriptor, 17, Float.serializer(), startMargin)
                        seen = seen or 131072
                    }

                    18 -> {
                        endMargin = input.decodeNullableSerializableElement(descriptor, 18, Float.serializer(), endMargin)
                        seen = seen or 262144
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs after both paths so the structure is closed before the result is built.
        input.endStructure(descriptor)
        // The mask comes first, followed by the 19 values in element order; argument order must
        // track the descriptor indices.
        return BannerTextLayer(
            seen,
            text,
            lineHeightBanner,
            fontSizeBanner,
            lineCount,
            textColor,
            textHorizontalAlignment,
            textBackgroundType,
            textVerticalAlignment,
            textSpanColor,
            textStyle,
            font,
            topPadding,
            bottomPadding,
            leftPadding,
            rightPadding,
            topMargin,
            bottomMargin,
            startMargin,
            endMargin
        )
    }
}

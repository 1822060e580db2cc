/*
 * Hand-written kotlinx.serialization serializer for BannerButtonActionLayer that maps its 21
 * properties to short wire keys such as t_c and p_t. The descriptor fixes each element's index,
 * and childSerializers, deserialize and serialize all address elements by those same indices, so
 * the four must stay aligned. Decoding starts every field at a local default and overwrites only
 * the elements the input supplies, either all in declaration order or by index in any order.
 * Encoding always writes text and writes every other field only when the format asks for defaults
 * or the value differs from the default that decoding would restore.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.util.font.STRFont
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
 * Opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are internal
 * kotlinx.serialization API; the unchecked casts apply to the TextDecoration serializer taken from
 * the class's own serializer array.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object BannerButtonActionLayerSerializer : GeneratedSerializer<BannerButtonActionLayer> {
    /**
     * The element count of 21 must equal the number of addElement calls; the boolean marks whether
     * the element may be absent from input, and only text at index 0 is declared required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.storyly.banner.data.BannerButtonActionLayer", this, 21).apply {
        // Declaration order defines indices 0 to 20 used throughout this object, so inserting a
        // key anywhere but the end shifts every later index in deserialize and serialize.
        addElement("text", false)
        addElement("t_a", true)
        addElement("t_c", true)
        addElement("f_s", true)
        addElement("bg_c", true)
        addElement("b_c", true)
        addElement("b_t", true)
        addElement("b_r", true)
        addElement("url", true)
        addElement("is_bold", true)
        addElement("is_italic", true)
        addElement("t_s", true)
        addElement("p_t", true)
        addElement("p_b", true)
        addElement("p_l", true)
        addElement("p_r", true)
        addElement("m_t", true)
        addElement("m_b", true)
        addElement("m_l", true)
        addElement("m_r", true)
        addElement("font", true)
    }
    /**
     * Returns one serializer per element, index-aligned with the descriptor; the nullable wrappers
     * mark elements whose property may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 11 is the TextDecoration serializer, and the same serializer is used again in
        // deserialize and serialize.
        return arrayOf(
            String.serializer(),
            Int.serializer(),
            ColorWrapper.serializer(),
            Int.serializer(),
            ColorWrapper.serializer(),
            ColorWrapper.serializer(),
            Int.serializer(),
            Float.serializer(),
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            TextDecoration.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            STRFont.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): BannerButtonActionLayer {
        // The local copy shadows the property so every call below reads the same descriptor
        // instance.
        val descriptor = descriptor

        // All element reads must go through this composite decoder between beginStructure and
        // endStructure.
        val stringDecoder = decoder.beginStructure(descriptor)

        // These initial values are what a field keeps when its key is absent, e.g. input without
        // t_a yields textAlignment 1; serialize compares against the same values to decide what to
        // omit.
        var text = ""
        var textAlignment = 1
        var textColor = ColorWrapper(0xFFFFFFFF.toInt())
        var fontSize = 0
        var backgroundColor= ColorWrapper(0x00000000)
        var borderColor = ColorWrapper(0x00000000)
        var borderThickness = 0
        var borderRadius = 0f
        var actionUrl: String? = null
        var isBold: Boolean = false
        var isItalic: Boolean = false
        var textStyle: TextDecoration? = null

        // Padding and margin start at 0f rather than null, so an absent key gives 0f while an
        // explicit null in the input decodes to null.
        var pt: Float? = 0f
        var pb: Float? = 0f
        var ps: Float? = 0f
        var pe: Float? = 0f
        var mt: Float? = 0f
        var mb: Float? = 0f
        var ms: Float? = 0f
        var me: Float? = 0f
        var font: STRFont? = null

        // Formats that return true promise every element in declaration order, so each index is
        // read exactly once without asking for indices.
        if (stringDecoder.decodeSequentially()) {
            // All elements are present and in declaration order
            text = stringDecoder.decodeStringElement(descriptor, 0)
            textAlignment = stringDecoder.decodeIntElement(descriptor, 1)
            textColor = stringDecoder.decodeSerializableElement(descriptor, 2, ColorWrapper.serializer(), textColor)
            fontSize = stringDecoder.decodeIntElement(descriptor, 3)
            backgroundColor = stringDecoder.decodeSerializableElement(descriptor, 4, ColorWrapper.serializer(), backgroundColor)
            borderColor = stringDecoder.decodeSerializableElement(descriptor, 5, ColorWrapper.serializer(), borderColor)
            borderThickness = stringDecoder.decodeIntElement(descriptor, 6)
            borderRadius = stringDecoder.decodeFloatElement(descriptor, 7)
            actionUrl = stringDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), actionUrl)
            isBold = stringDecoder.decodeBooleanElement(descriptor, 9)
            isItalic = stringDecoder.decodeBooleanElement(descriptor, 10)
            // The serializer from slot 11 is untyped, so the result is cast back to
            // TextDecoration?.
            textStyle = stringDecoder.decodeNullableSerializableElement(descriptor, 11, TextDecoration.serializer(), textStyle) as TextDecoration?
            pt = stringDecoder.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), pt)
            pb = stringDecoder.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), pb)
            ps = stringDecoder.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), ps)
            pe = stringDecoder.decodeNullableSerializableElement(descriptor, 15, Float.serializer(), pe)
            mt = stringDecoder.decodeNullableSerializableElement(descriptor, 16, Float.serializer(), mt)
            mb = stringDecoder.decodeNullableSerializableElement(descriptor, 17, Float.serializer(), mb)
            ms = stringDecoder.decodeNullableSerializableElement(descriptor, 18, Float.serializer(), ms)
            me = stringDecoder.decodeNullableSerializableElement(descriptor, 19, Float.serializer(), me)
            font = stringDecoder.decodeNullableSerializableElement(descriptor, 20, STRFont.serializer(), font)
        } else {
            // Otherwise the decoder reports element indices one at a time in input order, skipping
            // absent keys, until it returns DECODE_DONE.
            var completed = false
            while(!completed) {
                val index = stringDecoder.decodeElementIndex(descriptor)
                when (index) {
                    // DECODE_DONE ends the loop; any index outside 0 to 20 reaches the else branch
                    // and fails with UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> completed = true
                    // If this key never arrives, text stays the empty string.
                    0 -> text = stringDecoder.decodeStringElement(descriptor, 0)
                    1 -> textAlignment = stringDecoder.decodeIntElement(descriptor, 1)
                    2 -> textColor = stringDecoder.decodeSerializableElement(
                        descriptor,
                        2,
                        ColorWrapper.serializer(),
                        textColor
                    )
                    3 -> fontSize = stringDecoder.decodeIntElement(descriptor, 3)
                    4 -> backgroundColor = stringDecoder.decodeSerializableElement(
                        descriptor,
                        4,
                        ColorWrapper.serializer(),
                        backgroundColor
                    )
                    5 -> borderColor = stringDecoder.decodeSerializableElement(
                        descriptor,
                        5,
                        ColorWrapper.serializer(),
                        borderColor
                    )
                    6 -> borderThickness = stringDecoder.decodeIntElement(descriptor, 6)
                    7 -> borderRadius = stringDecoder.decodeFloatElement(descriptor, 7)
                    8 -> actionUrl = stringDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), actionUrl)
                    9 -> isBold = stringDecoder.decodeBooleanElement(descriptor, 9)
                    10 -> isItalic = stringDecoder.decodeBooleanElement(descriptor, 10)
                    11 -> textStyle = stringDecoder.decodeNullableSerializableElement(descriptor, 11, TextDecoration.serializer(), textStyle) as TextDecoration?
                    12 -> pt = stringDecoder.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), pt)
                    13 -> pb = stringDecoder.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), pb)
                    14 -> ps = stringDecoder.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), ps)
                    15 -> pe = stringDecoder.decodeNullableSerializableElement(descriptor, 15, Float.serializer(), pe)
                    16 -> mt = stringDecoder.decodeNullableSerializableElement(descriptor, 16, Float.serializer(), mt)
                    17 -> mb = stringDecoder.decodeNullableSerializableElement(descriptor, 17, Float.serializer(), mb)
                    18 -> ms = stringDecoder.decodeNullableSerializableElement(descriptor, 18, Float.serializer(), ms)
                    19 -> me = stringDecoder.decodeNullableSerializableElement(descriptor, 19, Float.serializer(), me)
                    // A repeated key is decoded again and the last occurrence wins, since each
                    // branch simply reassigns its variable.
                    20 -> font = stringDecoder.decodeNullableSerializableElement(descriptor, 20, STRFont.serializer(), font)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow the last read so the decoder finishes the structure before the
        // result is built.
        stringDecoder.endStructure(descriptor)

        // Arguments are positional, so they must follow the constructor's parameter order; a
        // reorder there would silently swap same-typed values such as the eight Float? spacings.
        return BannerButtonActionLayer(
            text,
            textAlignment,
            textColor,
            fontSize,
            backgroundColor,
            borderColor,
            borderThickness,
            borderRadius,
            actionUrl,
            isBold,
            isItalic,
            textStyle,
            pt,
            pb,
            ps,
            pe,
            mt,
            mb,
            ms,
            me,
            font
        )
    }

    override fun serialize(encoder: Encoder, value: BannerButtonActionLayer) {
        // Encoding mirrors deserialize index by index.
        val descriptor = descriptor

        val stringEncoder = encoder.beginStructure(descriptor)
        // text is written unconditionally because the descriptor declares it required.
        stringEncoder.encodeStringElement(descriptor, 0, value.buttonText)
        // Each optional element is written when the format asks for defaults (for example Json
        // with encodeDefaults) or the value differs from the decoding default; with textAlignment
        // 1 and defaults off, the t_a key is omitted and decoding restores 1.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 1) || value.textAlignment != 1)
            stringEncoder.encodeIntElement(descriptor, 1, value.textAlignment)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 2) || value.textColor != ColorWrapper(0xFFFFFFFF.toInt())) {
            stringEncoder.encodeSerializableElement(descriptor, 2, ColorWrapper.serializer(), value.textColor)
        }
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 3) || value.fontSize != 0)
            stringEncoder.encodeIntElement(descriptor, 3, value.fontSize)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 4) || value.backgroundColor != ColorWrapper(0x00000000)) {
            stringEncoder.encodeSerializableElement(descriptor, 4, ColorWrapper.serializer(), value.backgroundColor)
        }
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 5) || value.borderColor != ColorWrapper(0x00000000)) {
            stringEncoder.encodeSerializableElement(descriptor, 5, ColorWrapper.serializer(), value.borderColor)
        }
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 6) || value.borderThickness != 0)
            stringEncoder.encodeIntElement(descriptor, 6, value.borderThickness)
        // compareTo differs from == for floats: -0f compares below 0f and NaN above it, so both
        // are written while exactly 0f is skipped.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 7) || value.borderRadius.compareTo(0f) != 0)
            stringEncoder.encodeFloatElement(descriptor, 7, value.borderRadius)
        // A null URL is skipped unless defaults are requested, matching the null it decodes to
        // when absent.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 8) || value.actionUrl != null)
            stringEncoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.actionUrl)
        // Booleans are written only when true, because false is the decoding default.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 9) || value.isBold) stringEncoder.encodeBooleanElement(descriptor, 9, value.isBold)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 10) || value.isItalic) stringEncoder.encodeBooleanElement(descriptor, 10, value.isItalic)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 11) || value.textStyle != null)
            stringEncoder.encodeNullableSerializableElement(descriptor, 11, TextDecoration.serializer(), value.textStyle)
        // A null padding differs from 0f and is therefore written as an explicit null, which
        // decodes back to null rather than the 0f default.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 12) || value.topPadding != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 12, Float.serializer(), value.topPadding)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 13) || value.bottomPadding != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 13, Float.serializer(), value.bottomPadding)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 14) || value.leftPadding != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 14, Float.serializer(), value.leftPadding)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 15) || value.rightPadding != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 15, Float.serializer(), value.rightPadding)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 16) || value.topMargin != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 16, Float.serializer(), value.topMargin)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 17) || value.bottomMargin != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 17, Float.serializer(), value.bottomMargin)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 18) || value.startMargin != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 18, Float.serializer(), value.startMargin)
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 19) || value.endMargin != 0f)
            stringEncoder.encodeNullableSerializableElement(descriptor, 19, Float.serializer(), value.endMargin)

        // font is skipped only when null unless defaults are requested, matching the null it
        // decodes to when absent.
        if(stringEncoder.shouldEncodeElementDefault(descriptor, 20) || value.font != null) {
            stringEncoder.encodeNullableSerializableElement(descriptor, 20, STRFont.serializer(), value.font)
        }
        // Closing the structure finishes the object so the encoder can emit its end.
        stringEncoder.endStructure(descriptor)
    }
}

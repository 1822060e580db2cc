/*
 * Turns CanvasStyleData into and out of kotlinx.serialization's element-by-element form, with 25
 * named elements that input may leave out. The descriptor, childSerializers, deserialize and
 * serialize all share one index scheme: the position of each addElement call is the index that the
 * other three use for the same field, so the four lists must be kept in the same order.
 * deserialize collects values into locals that start at the CanvasStyleData defaults, builds a
 * 25-bit mask of the elements actually read, and hands the values to the constructor. serialize writes only
 * the fields that differ from fixed per-field defaults, unless the output format asks for defaults
 * to be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.fentavio.storyly.canvas.data.model

import android.graphics.Color
import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Generated-style serializer for CanvasStyleData; every element is optional
internal object CanvasStyleDataSerializer : GeneratedSerializer<CanvasStyleData> {

    /**
     * The serial name, this object as the generated serializer and the element count 25 define the
     * structure. Each addElement call takes the next index from 0, so title_font is 0 and spacing
     * is 24. Its second argument marks the element optional, which is why formats accept input
     * that omits it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.canvas.data.model.CanvasStyleData", CanvasStyleDataSerializer, 25).apply {
            // Indices 0–4 hold the title settings, in the same order as the title locals and title
            // checks further down.
            addElement("title_font", true)
            addElement("title_text_size", true)
            addElement("title_text_color", true)
            addElement("title_enabled", true)
            addElement("title_spacing", true)

            // Indices 5–16 hold the button settings.
            addElement("button_font", true)
            addElement("button_text_size", true)
            addElement("button_text_color", true)
            addElement("button_enabled", true)
            addElement("button_type", true)
            addElement("button_bg_color", true)
            addElement("button_border_radius", true)
            addElement("button_border_width", true)
            addElement("button_border_color", true)
            addElement("button_spacing", true)
            addElement("button_horizontal_padding", true)
            addElement("button_vertical_padding", true)

            // Indices 17–24 hold the layout settings; template_ratio at 22 is the only Double
            // element.
            addElement("horizontal_padding", true)
            addElement("vertical_padding", true)
            addElement("media_radius", true)
            addElement("play_button_enabled", true)
            addElement("template", true)
            addElement("template_ratio", true)
            addElement("background_color", true)
            addElement("spacing", true)
        }

    /**
     * Returns one serializer per element, in descriptor index order, so entry i must serialize the
     * type stored at index i. Changing an element's type means updating this array, the decode
     * call for that index and the encode call for that index together.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            STRFont.serializer(),
            Float.serializer(),
            ColorWrapper.serializer,
            Boolean.serializer(),
            Float.serializer(),

            STRFont.serializer(),
            Float.serializer(),
            ColorWrapper.serializer,
            Boolean.serializer(),
            CanvasButtonType.serializer,
            ColorWrapper.serializer,
            Float.serializer(),
            Float.serializer(),
            ColorWrapper.serializer,
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),

            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Boolean.serializer(),
            GridTemplate.serializer,
            Double.serializer(),
            ColorWrapper.serializer,
            Float.serializer()
        )
    }

    /**
     * Reads CanvasStyleData from a structure, using whichever of two paths the format chooses: a
     * fixed in-order pass or a loop over element indices. Every element read sets bit `1 shl
     * index` in `seen`. Values that are never read keep the initial values below, which are the
     * defaults of CanvasStyleData.
     */
    override fun deserialize(decoder: Decoder): CanvasStyleData {
        // One bit per decoded element
        var seen = 0
        // These initial values, the defaults of CanvasStyleData, are what the constructor receives
        // for any element whose bit in `seen` stays clear.
        val defaults = CanvasStyleData()
        var titleFont = defaults.titleFont
        var titleTextSize = defaults.titleTextSize
        var titleTextColor = defaults.titleTextColor
        var titleEnabled = defaults.titleEnabled
        var titleSpacing = defaults.titleSpacing
        var buttonFont = defaults.buttonFont
        var buttonTextSize = defaults.buttonTextSize
        var buttonTextColor = defaults.buttonTextColor
        var buttonEnabled = defaults.buttonEnabled
        var buttonType = defaults.buttonType
        var buttonBgColor = defaults.buttonBgColor
        var buttonBorderRadius = defaults.buttonBorderRadius
        var buttonBorderWidth = defaults.buttonBorderWidth
        var buttonBorderColor = defaults.buttonBorderColor
        var buttonSpacing = defaults.buttonSpacing
        var buttonHorizontalPadding = defaults.buttonHorizontalPadding
        var buttonVerticalPadding = defaults.buttonVerticalPadding
        var horizontalPadding = defaults.horizontalPadding
        var verticalPadding = defaults.verticalPadding
        var mediaRadius = defaults.mediaRadius
        var playButtonEnabled = defaults.playButtonEnabled
        var template = defaults.template
        var templateRatio = defaults.itemRatio
        var backgroundColor = defaults.backgroundColor
        var spacing = defaults.spacing

        // Opens the structure for this descriptor; every path below must reach endStructure on the
        // same decoder.
        val compositeDecoder = decoder.beginStructure(descriptor)
        // A format returns true here only when it will supply every element in index order with
        // none missing. The calls below therefore follow index order 0 to 24 exactly, and no index
        // is read from the input.
        if (compositeDecoder.decodeSequentially()) {
            // The current local is passed as the previous value, as the library's
            // decodeSerializableElement signature expects; it holds the default at this point.
            titleFont = compositeDecoder.decodeSerializableElement(descriptor, 0, STRFont.serializer(), titleFont)
            // Primitive elements use the typed decode calls, which must match the serializer
            // listed at the same index in childSerializers.
            titleTextSize = compositeDecoder.decodeFloatElement(descriptor, 1)
            titleTextColor = compositeDecoder.decodeSerializableElement(descriptor, 2, ColorWrapper.serializer, titleTextColor)
            titleEnabled = compositeDecoder.decodeBooleanElement(descriptor, 3)
            titleSpacing = compositeDecoder.decodeFloatElement(descriptor, 4)

            buttonFont =  compositeDecoder.decodeSerializableElement(descriptor, 5, STRFont.serializer(), buttonFont)
            buttonTextSize = compositeDecoder.decodeFloatElement(descriptor, 6)
            buttonTextColor = compositeDecoder.decodeSerializableElement(descriptor, 7, ColorWrapper.serializer, buttonTextColor)
            buttonEnabled = compositeDecoder.decodeBooleanElement(descriptor, 8)
            buttonType = compositeDecoder.decodeSerializableElement(descriptor, 9, CanvasButtonType.serializer, buttonType)
            buttonBgColor = compositeDecoder.decodeSerializableElement(descriptor, 10, ColorWrapper.serializer, buttonBgColor)
            buttonBorderRadius = compositeDecoder.decodeFloatElement(descriptor, 11)
            buttonBorderWidth = compositeDecoder.decodeFloatElement(descriptor, 12)
            buttonBorderColor = compositeDecoder.decodeSerializableElement(descriptor, 13, ColorWrapper.serializer, buttonBorderColor)
            buttonSpacing = compositeDecoder.decodeFloatElement(descriptor, 14)
            buttonHorizontalPadding = compositeDecoder.decodeFloatElement(descriptor, 15)
            buttonVerticalPadding = compositeDecoder.decodeFloatElement(descriptor, 16)

            horizontalPadding = compositeDecoder.decodeFloatElement(descriptor, 17)
            verticalPadding = compositeDecoder.decodeFloatElement(descriptor, 18)
            mediaRadius = compositeDecoder.decodeFloatElement(descriptor, 19)
            playButtonEnabled = compositeDecoder.decodeBooleanElement(descriptor, 20)
            template = compositeDecoder.decodeSerializableElement(descriptor, 21, GridTemplate.serializer, template)
            templateRatio = compositeDecoder.decodeDoubleElement(descriptor, 22)
            backgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 23, ColorWrapper.serializer, backgroundColor)
            // This is the last element in the fixed pass. The mask is then set to 0x1FFFFFF, which
            // is 2^25 − 1 with bits 0–24 all set, because the sequential path guarantees that
            // every element was read.
            spacing = compositeDecoder.decodeFloatElement(descriptor, 24)
            // All 25 elements present
            seen = 0x1FFFFFF

        } else {
            // The general path reads elements in any order and any subset until the decoder
            // reports the end of the structure.
            while (true) {
                // The returned index is a position in the descriptor, from 0 to 24, or one of the
                // library's special constants.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    // DECODE_DONE ends the loop before the mask update below, so that constant
                    // never reaches the shift.
                    CompositeDecoder.DECODE_DONE -> break
                    // If a key appears twice, its value is decoded again and overwrites the
                    // earlier one; the mask bit is just set again. Any index outside 0–24 that is
                    // not DECODE_DONE is rejected with UnknownFieldException before the mask
                    // changes.
                    0 -> titleFont = compositeDecoder.decodeSerializableElement(descriptor, 0, STRFont.serializer(), titleFont)
                    1 -> titleTextSize = compositeDecoder.decodeFloatElement(descriptor, 1)
                    2 -> titleTextColor = compositeDecoder.decodeSerializableElement(descriptor, 2, ColorWrapper.serializer, titleTextColor)
                    3 -> titleEnabled = compositeDecoder.decodeBooleanElement(descriptor, 3)
                    4 -> titleSpacing = compositeDecoder.decodeFloatElement(descriptor, 4)
                    5 -> buttonFont =  compositeDecoder.decodeSerializableElement(descriptor, 5, STRFont.serializer(), buttonFont)
                    6 -> buttonTextSize = compositeDecoder.decodeFloatElement(descriptor, 6)
                    7 -> buttonTextColor = compositeDecoder.decodeSerializableElement(descriptor, 7, ColorWrapper.serializer, buttonTextColor)
                    8 -> buttonEnabled = compositeDecoder.decodeBooleanElement(descriptor, 8)
                    9 -> buttonType = compositeDecoder.decodeSerializableElement(descriptor, 9, CanvasButtonType.serializer, buttonType)
                    10 -> buttonBgColor = compositeDecoder.decodeSerializableElement(descriptor, 10, ColorWrapper.serializer, buttonBgColor)
                    11 -> buttonBorderRadius = compositeDecoder.decodeFloatElement(descriptor, 11)
                    12 -> buttonBorderWidth = compositeDecoder.decodeFloatElement(descriptor, 12)
                    13 -> buttonBorderColor = compositeDecoder.decodeSerializableElement(descriptor, 13, ColorWrapper.serializer, buttonBorderColor)
                    14 -> buttonSpacing = compositeDecoder.decodeFloatElement(descriptor, 14)
                    15 -> buttonHorizontalPadding = compositeDecoder.decodeFloatElement(descriptor, 15)
                    16 -> buttonVerticalPadding = compositeDecoder.decodeFloatElement(descriptor, 16)
                    17 -> horizontalPadding = compositeDecoder.decodeFloatElement(descriptor, 17)
                    18 -> verticalPadding = compositeDecoder.decodeFloatElement(descriptor, 18)
                    19 -> mediaRadius = compositeDecoder.decodeFloatElement(descriptor, 19)
                    20 -> playButtonEnabled = compositeDecoder.decodeBooleanElement(descriptor, 20)
                    21 -> template = compositeDecoder.decodeSerializableElement(descriptor, 21, GridTemplate.serializer, template)
                    22 -> templateRatio = compositeDecoder.decodeDoubleElement(descriptor, 22)
                    23 -> backgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 23, ColorWrapper.serializer, backgroundColor)
                    24 -> spacing = compositeDecoder.decodeFloatElement(descriptor, 24)
                    else -> throw UnknownFieldException(index)
                }
                // Records the element just read. For example, input holding only title_enabled
                // (index 3) and spacing (index 24) gives 0 or 8 = 8, then 8 or 16777216 =
                // 16777224. Index 24 is the highest, so the shift stays within Int.
                seen = seen or (1 shl index)
            }
        }

        // Closes the structure after the last element has been read, whichever path ran.
        compositeDecoder.endStructure(descriptor)

        // The 25 values go in descriptor index order. This argument order has to match the
        // constructor's parameter order, because Kotlin does not check the meaning of values that
        // share a type.
        return CanvasStyleData(
            titleFont,
            titleTextSize,
            titleTextColor,
            titleEnabled,
            titleSpacing,
            buttonFont,
            buttonTextSize,
            buttonTextColor,
            buttonEnabled,
            buttonType,
            buttonBgColor,
            buttonBorderRadius,
            buttonBorderWidth,
            buttonBorderColor,
            buttonSpacing,
            buttonHorizontalPadding,
            buttonVerticalPadding,
            horizontalPadding,
            verticalPadding,
            mediaRadius,
            playButtonEnabled,
            template,
            templateRatio,
            backgroundColor,
            spacing
        )
    }

    /**
     * Writes each element only when the format's shouldEncodeElementDefault returns true for that
     * index, or when the value differs from a fixed default. Output therefore usually holds just
     * the non-default fields, and each is written at its descriptor index.
     */
    override fun serialize(encoder: Encoder, value: CanvasStyleData) {
        val compositeEncoder = encoder.beginStructure(descriptor)

        // Encode only if the value differs from the default
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.titleFont != STRFont()) {
            compositeEncoder.encodeSerializableElement(descriptor, 0, STRFont.serializer(), value.titleFont)
        }
        // Float fields compare with compareTo against a literal default. Here a title size of 14f
        // is omitted and 16f is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.titleTextSize.compareTo(14f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 1, value.titleTextSize)
        }
        // Colours are compared as ColorWrapper instances built from the android.graphics.Color
        // constants. A white title colour is omitted when defaults are not requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.titleTextColor != ColorWrapper(Color.WHITE)) {
            compositeEncoder.encodeSerializableElement(descriptor, 2, ColorWrapper.serializer, value.titleTextColor)
        }
        // For Booleans the default is true, so the field is written only when it is false or when
        // defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || !value.titleEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 3, value.titleEnabled)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.titleSpacing.compareTo(12f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 4, value.titleSpacing)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.buttonFont != STRFont()) {
            compositeEncoder.encodeSerializableElement(descriptor, 5, STRFont.serializer(), value.buttonFont)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.buttonTextSize.compareTo(12f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 6, value.buttonTextSize)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.buttonTextColor != ColorWrapper(Color.WHITE)) {
            compositeEncoder.encodeSerializableElement(descriptor, 7, ColorWrapper.serializer, value.buttonTextColor)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || !value.buttonEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 8, value.buttonEnabled)
        }
        // The default button type is CanvasButtonType.TextButton; any other value is written at
        // index 9.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.buttonType != CanvasButtonType.TextButton) {
            compositeEncoder.encodeSerializableElement(descriptor, 9, CanvasButtonType.serializer, value.buttonType)
        }
        // The button background and border colours default to black, while the button text colour
        // defaults to white.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.buttonBgColor != ColorWrapper(Color.BLACK)) {
            compositeEncoder.encodeSerializableElement(descriptor, 10, ColorWrapper.serializer, value.buttonBgColor)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) || value.buttonBorderRadius.compareTo(0f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 11, value.buttonBorderRadius)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12) || value.buttonBorderWidth.compareTo(0f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 12, value.buttonBorderWidth)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13) || value.buttonBorderColor != ColorWrapper(Color.BLACK)) {
            compositeEncoder.encodeSerializableElement(descriptor, 13, ColorWrapper.serializer, value.buttonBorderColor)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14) || value.buttonSpacing.compareTo(12f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 14, value.buttonSpacing)
        }
        // Button padding defaults to 16f horizontally and 8f vertically. Outer padding defaults to
        // 16f on both axes.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 15) || value.buttonHorizontalPadding.compareTo(16f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 15, value.buttonHorizontalPadding)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 16) || value.buttonVerticalPadding.compareTo(8f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 16, value.buttonVerticalPadding)
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 17) || value.horizontalPadding.compareTo(16f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 17, value.horizontalPadding)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 18) || value.verticalPadding.compareTo(16f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 18, value.verticalPadding)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 19) || value.mediaRadius.compareTo(0f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 19, value.mediaRadius)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 20) || !value.playButtonEnabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 20, value.playButtonEnabled)
        }
        // The default template is GridTemplate.SixGrid.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 21) || value.template != GridTemplate.SixGrid) {
            compositeEncoder.encodeSerializableElement(descriptor, 21, GridTemplate.serializer, value.template)
        }
        // Index 22 is encoded from value.itemRatio as a Double, with default 1.0. deserialize
        // reads the same index with decodeDoubleElement.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 22) || value.itemRatio.compareTo(1.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 22, value.itemRatio)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 23) || value.backgroundColor != ColorWrapper(Color.BLACK)) {
            compositeEncoder.encodeSerializableElement(descriptor, 23, ColorWrapper.serializer, value.backgroundColor)
        }
        // The spacing between items defaults to 4f. This is the last element, index 24.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 24) || value.spacing.compareTo(4f) != 0) {
            compositeEncoder.encodeFloatElement(descriptor, 24, value.spacing)
        }

        // Closing the structure completes the object. It is called unconditionally, even when
        // every field equalled its default and nothing was written.
        compositeEncoder.endStructure(descriptor)
    }
}

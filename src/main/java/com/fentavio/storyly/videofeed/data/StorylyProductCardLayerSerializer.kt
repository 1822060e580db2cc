/*
 * Converts ClipContent to and from any kotlinx.serialization format as a structure of 23 named
 * elements, from image_url through outlink. The descriptor fixes each element's index, its name
 * and whether input may leave it out. childSerializers gives the serializer for each index in the
 * same order, and deserialize and serialize address elements by those same indexes, so all four
 * lists must stay aligned when an element is added, removed or moved. Deserializing records which
 * elements were seen in a 23-bit mask handed to ClipContent. Serializing leaves out optional
 * elements unless their value passes a check or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are internal
 * kotlinx.serialization API, which the file-level suppression above also lets this file reach.
 */
@OptIn(InternalSerializationApi::class)
internal object StorylyProductCardLayerSerializer : GeneratedSerializer<ClipContent> {
    /**
     * Formats see the serial name given here, not ClipContent's class name. The count 23 must
     * equal the number of addElement calls below. Passing this object lets the descriptor take
     * element serializers from childSerializers.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.videofeed.data.StorylyProductCardLayer", this, 23).apply {
            // Each call takes the next index, here 0. The false flag marks image_url as required,
            // and outlink at index 22 is marked the same way; every element flagged true may be
            // missing from the input.
            addElement("image_url", false)
            addElement("border_radius", true)
            addElement("title", true)
            addElement("t_color", true)
            addElement("is_bold", true)
            addElement("is_italic", true)
            addElement("price", true)
            addElement("price_is_bold", true)
            addElement("price_is_italic", true)
            addElement("p_color", true)
            addElement("old_price", true)
            addElement("lowest_price", true)
            addElement("old_price_is_bold", true)
            addElement("old_price_is_italic", true)
            addElement("old_price_color", true)
            addElement("lowest_price_color", true)
            addElement("icon_color", true)
            addElement("icon_bg_color", true)
            addElement("primary_color", true)
            addElement("secondary_color", true)
            addElement("bg_color", true)
            addElement("border_color", true)
            addElement("outlink", false)
        }

    /**
     * Returns one serializer per element, in descriptor index order. Slot 0 is a plain String,
     * slot 1 a non-null Float, and the Boolean slots cannot hold null, while every later string or
     * color slot accepts null. Reordering this array without also reordering the descriptor makes
     * an index point at the wrong serializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val string = StringSerializer
        // Both nullable wrappers are built once and reused for every string and color slot after
        // index 0.
        val nullableString = string.nullable
        val nullableColor = ColorWrapper.serializerInstance.nullable
        return arrayOf(
            string,
            FloatSerializer,
            nullableString,
            nullableColor,
            BooleanSerializer,
            BooleanSerializer,
            nullableString,
            BooleanSerializer,
            BooleanSerializer,
            nullableColor,
            nullableString,
            nullableString,
            BooleanSerializer,
            BooleanSerializer,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableColor,
            nullableString,
        )
    }

    /**
     * Reads one ClipContent. If the format decodes sequentially, all 23 elements are pulled in
     * index order; otherwise the decoder is asked for indexes one at a time until it reports the
     * end. Elements that are never seen keep the start values below. A bit is set for each element
     * that is seen, so ClipContent learns which ones were present.
     */
    public override fun deserialize(decoder: Decoder): ClipContent {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // True only when the format promises every element in index order, which lets the first
        // branch skip the index loop entirely.
        val shouldReadAll = compositeDecoder.decodeSequentially()
        // These start values stand for missing elements: strings and colors are null, borderRadius
        // is 0.0f and every flag is false. imageUrl is nullable so that it can stay unset until
        // index 0 is read.
        var imageUrl: String? = null
        var borderRadius = 0.0f
        var title: String? = null
        var textColor: ColorWrapper? = null
        var isBold = false
        var isItalic = false
        var price: String? = null
        var priceIsBold = false
        var priceIsItalic = false
        var priceColor: ColorWrapper? = null
        var oldPrice: String? = null
        var lowestPrice: String? = null
        var oldPriceIsBold = false
        var oldPriceIsItalic = false
        var oldPriceColor: ColorWrapper? = null
        var lowestPriceColor: ColorWrapper? = null
        var iconColor: ColorWrapper? = null
        var iconBgColor: ColorWrapper? = null
        var primaryColor: ColorWrapper? = null
        var secondaryColor: ColorWrapper? = null
        var bgColor: ColorWrapper? = null
        var borderColor: ColorWrapper? = null
        var outlink: String? = null
        // Bit i is set once element i is read. For example, reading image_url, is_bold and outlink
        // gives 1 or 16 or 4194304 = 4194321.
        var bitMask = 0
        if (shouldReadAll) {
            // In the sequential branch, elements are read strictly in index order, so each call
            // must use the same index as its descriptor entry.
            imageUrl = compositeDecoder.decodeStringElement(descriptor, 0)
            borderRadius = compositeDecoder.decodeFloatElement(descriptor, 1)
            val string = StringSerializer
            // The current value is passed as the previous one; on this path it is always still the
            // start value null.
            title = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, string, title)
            textColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                3,
                ColorWrapper.serializerInstance,
                textColor
            )
            // Flags are read as plain Booleans with no nullable wrapper, unlike the strings and
            // colors around them.
            isBold = compositeDecoder.decodeBooleanElement(descriptor, 4)
            isItalic = compositeDecoder.decodeBooleanElement(descriptor, 5)
            price = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, string, price)
            priceIsBold = compositeDecoder.decodeBooleanElement(descriptor, 7)
            priceIsItalic = compositeDecoder.decodeBooleanElement(descriptor, 8)
            priceColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                9,
                ColorWrapper.serializerInstance,
                priceColor
            )
            oldPrice = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, string, oldPrice)
            lowestPrice =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 11, string, lowestPrice)
            oldPriceIsBold = compositeDecoder.decodeBooleanElement(descriptor, 12)
            oldPriceIsItalic = compositeDecoder.decodeBooleanElement(descriptor, 13)
            oldPriceColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                14,
                ColorWrapper.serializerInstance,
                oldPriceColor
            )
            lowestPriceColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                15,
                ColorWrapper.serializerInstance,
                lowestPriceColor
            )
            iconColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                16,
                ColorWrapper.serializerInstance,
                iconColor
            )
            iconBgColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                17,
                ColorWrapper.serializerInstance,
                iconBgColor
            )
            primaryColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                18,
                ColorWrapper.serializerInstance,
                primaryColor
            )
            secondaryColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                19,
                ColorWrapper.serializerInstance,
                secondaryColor
            )
            bgColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                20,
                ColorWrapper.serializerInstance,
                bgColor
            )
            borderColor = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                21,
                ColorWrapper.serializerInstance,
                borderColor
            )
            // outlink is read through the nullable string path, so an explicit null is accepted.
            // The mask set next, 8388607, equals 2^23 − 1, which sets one bit for each of the 23
            // elements.
            outlink = compositeDecoder.decodeNullableSerializableElement(descriptor, 22, string, outlink)
            // All 23 elements were read
            bitMask = 8388607
        } else {
            // In the loop branch, the format chooses the order, so elements may arrive in any
            // order or not at all.
            var continueLoop = true
            while (continueLoop) {
                // Returns the index of the next element present in the input, or -1 once the
                // structure has no more elements.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // Indexes 0 to 22 map onto the descriptor entries. -1 ends the loop, and any other
                // value throws UnknownFieldException carrying that index.
                when (index) {
                    -1 -> continueLoop = false
                    // Each branch reads its element with the same call as the sequential path,
                    // then ORs in bit 1 shl index. A repeated element overwrites the earlier value
                    // and leaves the mask unchanged.
                    0 -> {
                        imageUrl = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        borderRadius = compositeDecoder.decodeFloatElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    // title, price, old_price, lowest_price and outlink each use the shared String
                    // serializer through the nullable call, so an explicit null in the input is
                    // kept as null.
                    2 -> {
                        val string = StringSerializer
                        title = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, string, title)
                        bitMask = bitMask or 4
                    }

                    // Colors go through ColorSerializer. A null in the input leaves the field
                    // null, the same as when the element is absent.
                    3 -> {
                        textColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            ColorWrapper.serializerInstance,
                            textColor
                        )
                        bitMask = bitMask or 8
                    }

                    // Absent flags keep their start value false, and their bit stays clear in the
                    // mask.
                    4 -> {
                        isBold = compositeDecoder.decodeBooleanElement(descriptor, 4)
                        bitMask = bitMask or 16
                    }

                    5 -> {
                        isItalic = compositeDecoder.decodeBooleanElement(descriptor, 5)
                        bitMask = bitMask or 32
                    }

                    6 -> {
                        val string = StringSerializer
                        price = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, string, price)
                        bitMask = bitMask or 64
                    }

                    7 -> {
                        priceIsBold = compositeDecoder.decodeBooleanElement(descriptor, 7)
                        bitMask = bitMask or 128
                    }

                    8 -> {
                        priceIsItalic = compositeDecoder.decodeBooleanElement(descriptor, 8)
                        bitMask = bitMask or 256
                    }

                    9 -> {
                        priceColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            ColorWrapper.serializerInstance,
                            priceColor
                        )
                        bitMask = bitMask or 512
                    }

                    10 -> {
                        val string = StringSerializer
                        oldPrice = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, string, oldPrice)
                        bitMask = bitMask or 1024
                    }

                    11 -> {
                        val string = StringSerializer
                        lowestPrice =
                            compositeDecoder.decodeNullableSerializableElement(descriptor, 11, string, lowestPrice)
                        bitMask = bitMask or 2048
                    }

                    12 -> {
                        oldPriceIsBold = compositeDecoder.decodeBooleanElement(descriptor, 12)
                        bitMask = bitMask or 4096
                    }

                    13 -> {
                        oldPriceIsItalic = compositeDecoder.decodeBooleanElement(descriptor, 13)
                        bitMask = bitMask or 8192
                    }

                    14 -> {
                        oldPriceColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            14,
                            ColorWrapper.serializerInstance,
                            oldPriceColor
                        )
                        bitMask = bitMask or 16384
                    }

                    15 -> {
                        lowestPriceColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            15,
                            ColorWrapper.serializerInstance,
                            lowestPriceColor
                        )
                        bitMask = bitMask or 32768
                    }

                    16 -> {
                        iconColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            16,
                            ColorWrapper.serializerInstance, iconColor
                        )
                        bitMask = bitMask or 65536
                    }

                    17 -> {
                        iconBgColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            17,
                            ColorWrapper.serializerInstance, iconBgColor
                        )
                        bitMask = bitMask or 131072
                    }

                    18 -> {
                        primaryColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            18,
                            ColorWrapper.serializerInstance, primaryColor
                        )
                        bitMask = bitMask or 262144
                    }

                    19 -> {
                        secondaryColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            19,
                            ColorWrapper.serializerInstance, secondaryColor
                        )
                        bitMask = bitMask or 524288
                    }

                    20 -> {
                        bgColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            20,
                            ColorWrapper.serializerInstance, bgColor
                        )
                        bitMask = bitMask or 1048576
                    }

                    21 -> {
                        borderColor = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            21,
                            ColorWrapper.serializerInstance, borderColor
                        )
                        bitMask = bitMask or 2097152
                    }

                    22 -> {
                        val string = StringSerializer
                        outlink = compositeDecoder.decodeNullableSerializableElement(descriptor, 22, string, outlink)
                        bitMask = bitMask or 4194304
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Must come after the last element is read so the decoder can close the structure;
        // ClipContent is built only after this returns.
        compositeDecoder.endStructure(descriptor)
        // The mask is passed as seen1 next to every field value. The elements t_color, p_color and
        // outlink land in tColor, pColor and cta. On the loop path, imageUrl is still null here if
        // index 0 never arrived.
        return ClipContent(
            seen1 = bitMask,
            imageUrl = imageUrl,
            borderRadius = borderRadius,
            title = title,
            tColor = textColor,
            isBold = isBold,
            isItalic = isItalic,
            price = price,
            priceIsBold = priceIsBold,
            priceIsItalic = priceIsItalic,
            pColor = priceColor,
            oldPrice = oldPrice,
            lowestPrice = lowestPrice,
            oldPriceIsBold = oldPriceIsBold,
            oldPriceIsItalic = oldPriceIsItalic,
            oldPriceColor = oldPriceColor,
            lowestPriceColor = lowestPriceColor,
            iconColor = iconColor,
            iconBgColor = iconBgColor,
            primaryColor = primaryColor,
            secondaryColor = secondaryColor,
            bgColor = bgColor,
            borderColor = borderColor,
            cta = outlink,
        )
    }

    /**
     * Writes elements in index order. image_url and outlink are always written. Every other
     * element is written only when the format asks for defaults or its value passes the check just
     * before it.
     */
    public override fun serialize(encoder: Encoder, value: ClipContent) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.imageUrl)
        // shouldEncodeElementDefault asks the format whether elements at their default should
        // still be written, for example Json with encodeDefaults enabled.
        val encodeDefaults = compositeEncoder.shouldEncodeElementDefault(descriptor, 1)
        // A radius of 4.0f is written. A radius of exactly 0.0f is written only when the format
        // asks for defaults.
        if ((encodeDefaults || value.borderRadius.compareTo(0.0f) != 0)) {
            compositeEncoder.encodeFloatElement(descriptor, 1, value.borderRadius)
        }
        val encodeDefaults1 = compositeEncoder.shouldEncodeElementDefault(descriptor, 2)
        // Nullable strings and colors are written only when set. If defaults are requested, a null
        // value is written as an explicit null.
        if (encodeDefaults1 || value.title != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.title)
        }
        val encodeDefaults2 = compositeEncoder.shouldEncodeElementDefault(descriptor, 3)
        if (encodeDefaults2 || value.tColor != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, ColorWrapper.serializerInstance, value.tColor)
        }
        val encodeDefaults3 = compositeEncoder.shouldEncodeElementDefault(descriptor, 4)
        // The title and price bold flags are written when false, so isBold = true is left out
        // unless the format asks for defaults.
        if (encodeDefaults3 || !value.isBold) {
            compositeEncoder.encodeBooleanElement(descriptor, 4, value.isBold)
        }
        val encodeDefaults4 = compositeEncoder.shouldEncodeElementDefault(descriptor, 5)
        // The italic flags and both old-price style flags are written only when true.
        if (encodeDefaults4 || value.isItalic) {
            compositeEncoder.encodeBooleanElement(descriptor, 5, value.isItalic)
        }
        val encodeDefaults5 = compositeEncoder.shouldEncodeElementDefault(descriptor, 6)
        if (encodeDefaults5 || value.price != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.price)
        }
        val encodeDefaults6 = compositeEncoder.shouldEncodeElementDefault(descriptor, 7)
        if (encodeDefaults6 || !value.priceIsBold) {
            compositeEncoder.encodeBooleanElement(descriptor, 7, value.priceIsBold)
        }
        val encodeDefaults7 = compositeEncoder.shouldEncodeElementDefault(descriptor, 8)
        if (encodeDefaults7 || value.priceIsItalic) {
            compositeEncoder.encodeBooleanElement(descriptor, 8, value.priceIsItalic)
        }
        val encodeDefaults8 = compositeEncoder.shouldEncodeElementDefault(descriptor, 9)
        if (encodeDefaults8 || value.pColor != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 9, ColorWrapper.serializerInstance, value.pColor)
        }
        val encodeDefaults9 = compositeEncoder.shouldEncodeElementDefault(descriptor, 10)
        if (encodeDefaults9 || value.oldPrice != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.oldPrice)
        }
        val encodeDefaults10 = compositeEncoder.shouldEncodeElementDefault(descriptor, 11)
        if (encodeDefaults10 || value.lowestPrice != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.lowestPrice)
        }
        val encodeDefaults11 = compositeEncoder.shouldEncodeElementDefault(descriptor, 12)
        // oldPriceIsBold follows the italic rule, so it is written only when true, unlike isBold
        // and priceIsBold.
        if (encodeDefaults11 || value.oldPriceIsBold) {
            compositeEncoder.encodeBooleanElement(descriptor, 12, value.oldPriceIsBold)
        }
        val encodeDefaults12 = compositeEncoder.shouldEncodeElementDefault(descriptor, 13)
        if (encodeDefaults12 || value.oldPriceIsItalic) {
            compositeEncoder.encodeBooleanElement(descriptor, 13, value.oldPriceIsItalic)
        }
        val encodeDefaults13 = compositeEncoder.shouldEncodeElementDefault(descriptor, 14)
        if (encodeDefaults13 || value.oldPriceColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                14,
                ColorWrapper.serializerInstance,
                value.oldPriceColor
            )
        }
        val encodeDefaults14 = compositeEncoder.shouldEncodeElementDefault(descriptor, 15)
        if (encodeDefaults14 || value.lowestPriceColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                15,
                ColorWrapper.serializerInstance,
                value.lowestPriceColor
            )
        }
        val encodeDefaults15 = compositeEncoder.shouldEncodeElementDefault(descriptor, 16)
        if (encodeDefaults15 || value.iconColor != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 16, ColorWrapper.serializerInstance, value.iconColor)
        }
        val encodeDefaults16 = compositeEncoder.shouldEncodeElementDefault(descriptor, 17)
        if (encodeDefaults16 || value.iconBgColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                17,
                ColorWrapper.serializerInstance,
                value.iconBgColor
            )
        }
        val encodeDefaults17 = compositeEncoder.shouldEncodeElementDefault(descriptor, 18)
        if (encodeDefaults17 || value.primaryColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                18,
                ColorWrapper.serializerInstance,
                value.primaryColor
            )
        }
        val encodeDefaults18 = compositeEncoder.shouldEncodeElementDefault(descriptor, 19)
        if (encodeDefaults18 || value.secondaryColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                19,
                ColorWrapper.serializerInstance,
                value.secondaryColor
            )
        }
        val encodeDefaults19 = compositeEncoder.shouldEncodeElementDefault(descriptor, 20)
        if (encodeDefaults19 || value.bgColor != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 20, ColorWrapper.serializerInstance, value.bgColor)
        }
        val encodeDefaults20 = compositeEncoder.shouldEncodeElementDefault(descriptor, 21)
        if (encodeDefaults20 || value.borderColor != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                21,
                ColorWrapper.serializerInstance, value.borderColor
            )
        }
        // cta is always written under the outlink name, even when null, in line with outlink being
        // marked required in the descriptor.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.cta)
        // Closes the structure after the last element; no element may be written after this call.
        compositeEncoder.endStructure(descriptor)
    }
}

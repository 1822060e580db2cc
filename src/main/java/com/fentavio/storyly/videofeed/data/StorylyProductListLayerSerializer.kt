/*
 * Converts StorylyProductListLayer to and from any kotlinx.serialization format using twelve
 * optional keys. The descriptor fixes each key's index, and childSerializers, deserialize and
 * serialize all address elements by that same index, so the three must change together. Decoding
 * gathers every field into locals plus a presence bitmask and hands both to the
 * StorylyProductListLayer constructor. Encoding writes a field only when the format asks for
 * defaults or the value differs from the literal the code compares it with. The list at index 9
 * reuses the serializer that StorylyProductListLayer.childSerializers holds at that index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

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

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object StorylyProductListLayerSerializer : GeneratedSerializer<StorylyProductListLayer> {
    /**
     * The order of the addElement calls defines indices 0..11, which every method below relies on;
     * the true flag marks each key optional, so a payload may omit any of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.videofeed.data.StorylyProductListLayer", this, 12).apply {
            addElement("bg_color", true)
            addElement("border_color", true)
            addElement("text_color", true)
            addElement("button_bg_color", true)
            addElement("button_text_color", true)
            addElement("old_price_color", true)
            addElement("lowest_price_color", true)
            addElement("c_b_text", true)
            addElement("is_title_visible", true)
            addElement("s_products", true)
            addElement("is_s_price_visible", true)
            addElement("is_price_visible", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only slot 9 comes from the class's own table; the other serializers are built here
        // directly, and each is wrapped nullable so an explicit null in the payload decodes to
        // null instead of failing.
        val childSerializers = StorylyProductListLayer.childSerializers
        return arrayOf(
            ColorWrapper.serializerInstance.nullable, 
            ColorWrapper.serializerInstance.nullable, 
            ColorWrapper.serializerInstance.nullable, 
            ColorWrapper.serializerInstance.nullable, 
            ColorWrapper.serializerInstance.nullable,
            ColorWrapper.serializerInstance.nullable, 
            ColorWrapper.serializerInstance.nullable, 
            String.serializer().nullable, 
            Boolean.serializer().nullable, 
            (childSerializers[9] as KSerializer<List<StaticProduct>>).nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable
        )
    }

    /**
     * The suppression is needed for the casts of childSerializers[9], whose static type is
     * KSerializer<*>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): StorylyProductListLayer {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = StorylyProductListLayer.childSerializers
        var bgColor: ColorWrapper? = null
        var borderColor: ColorWrapper? = null
        var textColor: ColorWrapper? = null
        var buttonBgColor: ColorWrapper? = null
        var buttonTextColor: ColorWrapper? = null
        var oldPriceColor: ColorWrapper? = null
        var lowestPriceColor: ColorWrapper? = null
        var catalogButtonText: String? = null
        var isProductTitleVisible: Boolean? = null
        var staticProducts: List<StaticProduct>? = null
        var isProductSalesPriceVisible: Boolean? = null
        var isProductPriceVisible: Boolean? = null
        // Bit i is set when element i was read. For example, a payload holding only bg_color and
        // s_products yields 0b001000000001, which is 513. This mask becomes the first constructor
        // argument.
        var otherBits = 0
        // This is true only for formats that promise every element in descriptor order, so all
        // twelve are read in one pass without asking for indices.
        if (composite.decodeSequentially()) {
            bgColor = composite.decodeNullableSerializableElement(descriptor, 0, ColorWrapper.serializerInstance, bgColor)
            borderColor = composite.decodeNullableSerializableElement(descriptor, 1, ColorWrapper.serializerInstance, borderColor)
            textColor = composite.decodeNullableSerializableElement(descriptor, 2, ColorWrapper.serializerInstance, textColor)
            buttonBgColor = composite.decodeNullableSerializableElement(descriptor, 3, ColorWrapper.serializerInstance, buttonBgColor)
            buttonTextColor = composite.decodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializerInstance, buttonTextColor)
            oldPriceColor = composite.decodeNullableSerializableElement(descriptor, 5, ColorWrapper.serializerInstance, oldPriceColor)
            lowestPriceColor = composite.decodeNullableSerializableElement(descriptor, 6, ColorWrapper.serializerInstance, lowestPriceColor)
            catalogButtonText = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), catalogButtonText)
            isProductTitleVisible = composite.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), isProductTitleVisible)
            staticProducts = composite.decodeNullableSerializableElement(descriptor, 9, childSerializers[9] as KSerializer<List<StaticProduct>?>, staticProducts)
            isProductSalesPriceVisible = composite.decodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), isProductSalesPriceVisible)
            isProductPriceVisible = composite.decodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), isProductPriceVisible)
            otherBits = 0xFFF // All 12 bits set
        } else {
            loop@ while (true) {
                // The format reports keys in the order they appear in the payload. A repeated key
                // overwrites the local, and its prior value is passed in as the previous-value
                // argument.
                val index = composite.decodeElementIndex(descriptor)
                // DECODE_DONE ends the loop once the structure is exhausted; any index outside
                // 0..11 raises UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        bgColor = composite.decodeNullableSerializableElement(descriptor, 0, ColorWrapper.serializerInstance, bgColor)
                        // Each branch sets the bit matching its own index, whether or not the
                        // decoded value is null.
                        otherBits = otherBits or 0b000000000001
                    }
                    1 -> {
                        borderColor = composite.decodeNullableSerializableElement(descriptor, 1, ColorWrapper.serializerInstance, borderColor)
                        otherBits = otherBits or 0b000000000010
                    }
                    2 -> {
                        textColor = composite.decodeNullableSerializableElement(descriptor, 2, ColorWrapper.serializerInstance, textColor)
                        otherBits = otherBits or 0b000000000100
                    }
                    3 -> {
                        buttonBgColor = composite.decodeNullableSerializableElement(descriptor, 3, ColorWrapper.serializerInstance, buttonBgColor)
                        otherBits = otherBits or 0b000000001000
                    }
                    4 -> {
                        buttonTextColor = composite.decodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializerInstance, buttonTextColor)
                        otherBits = otherBits or 0b000000010000
                    }
                    5 -> {
                        oldPriceColor = composite.decodeNullableSerializableElement(descriptor, 5, ColorWrapper.serializerInstance, oldPriceColor)
                        otherBits = otherBits or 0b000000100000
                    }
                    6 -> {
                        lowestPriceColor = composite.decodeNullableSerializableElement(descriptor, 6, ColorWrapper.serializerInstance, lowestPriceColor)
                        otherBits = otherBits or 0b000001000000
                    }
                    7 -> {
                        catalogButtonText = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), catalogButtonText)
                        otherBits = otherBits or 0b000010000000
                    }
                    8 -> {
                        isProductTitleVisible = composite.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), isProductTitleVisible)
                        otherBits = otherBits or 0b000100000000
                    }
                    9 -> {
                        // This uses the same unchecked cast as the sequential path, so the list
                        // elements are handled entirely by that child serializer.
                        staticProducts = composite.decodeNullableSerializableElement(descriptor, 9, childSerializers[9] as KSerializer<List<StaticProduct>?>, staticProducts)
                        otherBits = otherBits or 0b001000000000
                    }
                    10 -> {
                        isProductSalesPriceVisible = composite.decodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), isProductSalesPriceVisible)
                        otherBits = otherBits or 0b010000000000
                    }
                    11 -> {
                        isProductPriceVisible = composite.decodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), isProductPriceVisible)
                        otherBits = otherBits or 0b100000000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This must pair with the beginStructure call before the method returns; without it the
        // decoder is left positioned inside this object.
        composite.endStructure(descriptor)
        // The constructor receives the raw nullable locals, so any field whose bit is clear still
        // arrives as null. What an absent key ends up as depends on how the constructor treats the
        // mask.
        return StorylyProductListLayer(
            otherBits, bgColor, borderColor, textColor, buttonBgColor, buttonTextColor, oldPriceColor,
            lowestPriceColor, catalogButtonText, isProductTitleVisible, staticProducts, isProductSalesPriceVisible,
            isProductPriceVisible
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: StorylyProductListLayer) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = StorylyProductListLayer.childSerializers
        // A key is written when the format is configured to encode defaults, or when the value
        // differs from the literal it is compared with. Otherwise it is omitted; for example, a
        // null bgColor is skipped unless defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.bgColor != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, ColorWrapper.serializerInstance, value.bgColor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.borderColor != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, ColorWrapper.serializerInstance, value.borderColor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.textColor != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, ColorWrapper.serializerInstance, value.textColor)
        }
        // These two colors are compared against specific ColorWrapper values rather than null. A
        // null button color is therefore still written, because null differs from either wrapper.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.buttonBgColor != ColorWrapper(-16777216)) { 
            composite.encodeNullableSerializableElement(descriptor, 3, ColorWrapper.serializerInstance, value.buttonBgColor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.buttonTextColor != ColorWrapper(-1)) { 
            composite.encodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializerInstance, value.buttonTextColor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.oldPriceColor != null) { 
            composite.encodeNullableSerializableElement(descriptor, 5, ColorWrapper.serializerInstance, value.oldPriceColor)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.lowestPriceColor != null) { 
            composite.encodeNullableSerializableElement(descriptor, 6, ColorWrapper.serializerInstance, value.lowestPriceColor)
        }
        // Because the comparison is against a string literal, a null catalogButtonText is always
        // written as an explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.catalogButtonText != "") { 
            composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.catalogButtonText)
        }
        // This flag and the two other visibility flags below are compared against true, so a false
        // or null flag is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.isProductTitleVisible != true) { 
            composite.encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.isProductTitleVisible)
        }
        // The unchecked cast must match the one in deserialize so the list round-trips through the
        // same child serializer.
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.staticProducts != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, childSerializers[9] as KSerializer<List<StaticProduct>?>, value.staticProducts)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.isProductSalesPriceVisible != true) { 
            composite.encodeNullableSerializableElement(descriptor, 10, Boolean.serializer(), value.isProductSalesPriceVisible)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.isProductPriceVisible != true) { 
            composite.encodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), value.isProductPriceVisible)
        }
        composite.endStructure(descriptor)
    }
}

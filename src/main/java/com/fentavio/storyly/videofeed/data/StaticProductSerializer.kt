/*
 * Converts StaticProduct to and from any kotlinx.serialization format. The descriptor fixes six
 * optional elements at indices 0 to 5. The same indices are used by childSerializers, by the
 * deserialize branches and bit positions, and by serialize, so all four must stay in step.
 * Deserialize gathers the values into locals and a presence bitmask, then passes both to the
 * StaticProduct constructor. Serialize writes an element only when it is non-null or when the
 * format asks for defaults to be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object StaticProductSerializer : GeneratedSerializer<StaticProduct> {
    /**
     * Element order sets each element's index, and that index must match childSerializers, the
     * decode branches, the bit values and the encode calls. The true flag marks every element
     * optional, so input that lacks a key still decodes.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.fentavio.storyly.videofeed.data.StaticProduct",
            this,
            6
        ).apply {
            addElement("title", true)
            addElement("price", true)
            addElement("sales_price", true)
            addElement("lowest_price", true)
            addElement("url", true)
            addElement("image_urls", true)
        }

    /**
     * Every element's serializer is nullable. The list at index 5 reuses the serializer that
     * StaticProduct.childSerializers already holds at that index rather than building a new one.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer().nullable

        return arrayOf(
            stringSerializer, //title
            stringSerializer, //price
            stringSerializer, //sales_price
            stringSerializer, //lowest_price
            stringSerializer, //url
            (StaticProduct.childSerializers[5] as KSerializer<List<String>>).nullable //image_urls
        )
    }

    override fun deserialize(decoder: Decoder): StaticProduct {
        val dec = decoder.beginStructure(descriptor)

        val childSerializers = StaticProduct.childSerializers
        // Bitmask of the elements read from the input
        var seen = 0
        var title: String? = null
        var price: String? = null
        var salesPrice: String? = null
        var lowestPrice: String? = null
        var url: String? = null
        var imageUrls: List<String>? = null
        // A sequential decoder supplies every element once, in descriptor order, so all six are
        // read straight through. All six presence bits are then set: 1+2+4+8+16+32 = 63.
        if (dec.decodeSequentially()) {
            val stringSerializer = String.serializer()

            title = dec.decodeNullableSerializableElement(descriptor, 0, stringSerializer, title)
            price = dec.decodeNullableSerializableElement(descriptor, 1, stringSerializer, price)
            salesPrice = dec.decodeNullableSerializableElement(descriptor, 2, stringSerializer, salesPrice)
            lowestPrice = dec.decodeNullableSerializableElement(descriptor, 3, stringSerializer, lowestPrice)
            url = dec.decodeNullableSerializableElement(descriptor, 4, stringSerializer, url)
            imageUrls = dec.decodeNullableSerializableElement(descriptor, 5, childSerializers[5] as KSerializer<List<String>?>, imageUrls)
            seen = 63
        } else {
            // The format reports only the elements actually present, in any order. Each one sets
            // its own bit, and any element that is absent stays null with its bit clear. For
            // example, input holding only title and url gives seen = 1 or 0x10 = 17.
            while (true) {
                // An index of -1 means the structure has no more elements.
                val index = dec.decodeElementIndex(descriptor)
                if (index == -1) {
                    break
                }

                // An index outside 0 to 5 throws UnknownFieldException.
                when (index) {
                    0 -> {
                        // If a key repeats, it is decoded again, and the value read so far is
                        // passed in as the previous value.
                        title = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), title)
                        seen = seen or 1
                    }
                    1 -> {
                        price = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), price)
                        seen = seen or 2
                    }
                    2 -> {
                        salesPrice = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), salesPrice)
                        seen = seen or 4
                    }
                    3 -> {
                        lowestPrice = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), lowestPrice)
                        seen = seen or 8
                    }
                    4 -> {
                        url = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), url)
                        seen = seen or 0x10
                    }
                    5 -> {
                        imageUrls = dec.decodeNullableSerializableElement(descriptor, 5, childSerializers[5] as KSerializer<List<String>?>, imageUrls)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed only after every element has been read, and before the object is
        // built.
        dec.endStructure(descriptor)
        // The constructor receives the presence bitmask first, followed by the six values in
        // descriptor order.
        return StaticProduct(
            seen,
            title,
            price,
            salesPrice,
            lowestPrice,
            url,
            imageUrls
        )
    }

    /**
     * Each element is written when it is non-null, or when shouldEncodeElementDefault is true for
     * that index. Otherwise null fields are left out of the output.
     */
    override fun serialize(encoder: Encoder, value: StaticProduct) {
        val enc = encoder.beginStructure(descriptor)
        val childSerializers = StaticProduct.childSerializers

        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.title != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.title)
        }

        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.price != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.price)
        }

        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.salesPrice != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.salesPrice)
        }

        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.lowestPrice != null) {
            enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.lowestPrice)
        }

        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.url != null) {
            enc.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.url)
        }

        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.imageUrls != null) {
            enc.encodeNullableSerializableElement(descriptor, 5, childSerializers[5] as KSerializer<List<String>?>, value.imageUrls)
        }

        // The structure is closed after all six elements have been considered.
        enc.endStructure(descriptor)
    }
}

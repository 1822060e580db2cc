/*
 * Maps between a JSON list of products and STRProductData, whose map keys are the products.
 * Reading decodes the list with ProductInformation.ProductInformationDeserializer's serializer and
 * gives every product an empty value list. Writing emits only the keys, so any values in the map
 * are dropped.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class STRProductDataSerializer : KSerializer<STRProductData> {
    override val descriptor: SerialDescriptor
        get() = STRProductData.descriptor

    fun serializer(): KSerializer<STRProductData> {
        return STRProductData.serializer
    }

    override fun deserialize(decoder: Decoder): STRProductData {
        // associateWith keeps list order in the map, and products that are equal collapse into one
        // key, so a list of three where two are equal yields two entries.
        return STRProductData(
            decoder.decodeSerializableValue(ListSerializer(ProductInformation.ProductInformationDeserializer.serializer()))
                .associateWith { emptyList<STRProductItem>() }
                .toMutableMap()
        )
    }

    override fun serialize(encoder: Encoder, value: STRProductData) {
        encoder.encodeSerializableValue(
            ListSerializer(ProductInformation.ProductInformationDeserializer.serializer()),
            value.products?.keys?.toList() ?: emptyList())
    }
}

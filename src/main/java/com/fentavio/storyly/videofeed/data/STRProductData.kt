/*
 * Holds products as map keys, each paired with a list. Decoding through STRProductDataSerializer
 * fills every list as empty, and encoding writes only the keys, so values do not survive a round
 * trip.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

@Serializable(with = STRProductDataSerializer::class)
internal data class STRProductData(
    val products : MutableMap<ProductInformation, List<STRProductItem>>?
) {
    companion object {
        val serializer = STRProductDataSerializer()
        val descriptor =
            PrimitiveSerialDescriptor("STRProductData", PrimitiveKind.STRING)
    }
}

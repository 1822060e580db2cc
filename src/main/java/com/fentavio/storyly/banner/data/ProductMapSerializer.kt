/*
 * Encodes ProductData as a plain list of its products' ProductInformation keys, through the
 * ProductInformation element serializer. The list attached to each key is never written, so
 * decoding rebuilds the map with every product paired with an empty list.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ProductMapSerializer : KSerializer<ProductData> {
    override fun serialize(encoder: Encoder, value: ProductData) {
        val info = ListSerializer(
            ProductInformation.ProductInformationDeserializer.serializer()
        )
        encoder.encodeSerializableValue(
            info,
            value.products?.keys?.filterIsInstance<ProductInformation>() ?: emptyList()
        )
    }
    
    override fun deserialize(decoder: Decoder): ProductData {
        val deserialized = decoder.decodeSerializableValue(
            ListSerializer(
                ProductInformation.ProductInformationDeserializer.serializer()
            )
        )
        
        return ProductData(
            deserialized.associateWith { emptyList<Any>() }
.toMutableMap()
        )
    }
    
    override val descriptor: SerialDescriptor
        get() = ProductData.descriptor
    
    fun serializer(): KSerializer<ProductData> {
        return ProductData.Companion.serializer
    }
}

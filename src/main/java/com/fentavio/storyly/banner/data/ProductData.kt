/*
 * Wraps a nullable untyped products map that serializes through ProductMapSerializer; the
 * companion exposes a serializer instance and a string primitive descriptor named STRProductData.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = ProductMapSerializer::class)
internal data class ProductData(val products: Map<*, *>?) {
    override fun toString(): String = "STRProductData(products=$products)"

    companion object {
        val serializer = ProductMapSerializer
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("STRProductData", PrimitiveKind.STRING)
    }
}

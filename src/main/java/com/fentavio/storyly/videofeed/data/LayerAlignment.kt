/*
 * Where a product tag's tooltip sits, read by its index (LayerAlignmentSerializer); an unknown
 * index gives UpMiddle. Only the placement the code names is known.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = LayerAlignmentSerializer::class)
internal enum class LayerAlignment {
    UpMiddle;

    companion object {
        val serializer = LayerAlignmentSerializer()

        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LayerAlignment", PrimitiveKind.INT)

        val serializerLazy: Lazy<KSerializer<LayerAlignment>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializer }
    }
}

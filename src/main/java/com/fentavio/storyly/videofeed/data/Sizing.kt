/*
 * How a layer's media fills its frame, read from its wire value (fit, fill).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = SizingSerializer::class)
internal enum class Sizing(@JvmField val wireValue: String) {
    /**
     * There are only two sizing modes. The wire strings are lower case and the names capitalised,
     * so Fill pairs with "fill" only through wireValue.
     */
    Fit("fit"), Fill("fill");

    companion object {
        @JvmField
        val serializerInstance = SizingSerializer()

        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Sizing", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<Sizing?>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}

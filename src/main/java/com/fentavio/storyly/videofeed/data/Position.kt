/*
 * Where a layer's media is anchored in its frame, read from its wire value (top_left … bottom_right).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = PositionSerializer::class)
internal enum class Position(@JvmField val wireValue: String) {
    /**
     * Nine constants form a three-by-three grid of anchors. Their wire strings are snake_case
     * while the names are CamelCase, so BottomCenter must be matched through "bottom_center", not
     * through its name.
     */
    TopLeft("top_left"), TopCenter("top_center"), TopRight("top_right"), Left("left"), Center("center"), Right("right"), BottomLeft("bottom_left"), BottomCenter("bottom_center"), BottomRight("bottom_right");

    companion object {
        @JvmField
        val serializerInstance = PositionSerializer()

        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Position", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<Position?>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}

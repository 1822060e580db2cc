/*
 * Enumerates nine anchor points on a three-by-three grid, each tied to the snake_case string that
 * PositionSerializer uses as its serialized form. Also exposes a string-kind descriptor named
 * Position.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = PositionSerializer::class)
enum class Position(@JvmField val value: String) {
    TopLeft("top_left"),
    TopCenter("top_center"),
    TopRight("top_right"),
    Left("left"),
    Center("center"),
    Right("right"),
    BottomLeft("bottom_left"),
    BottomCenter("bottom_center"),
    BottomRight("bottom_right");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Position", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        @Suppress("UNCHECKED_CAST")
        val lazySerializer: Lazy<KSerializer<Position>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { PositionSerializer as KSerializer<Position> }
    }
}

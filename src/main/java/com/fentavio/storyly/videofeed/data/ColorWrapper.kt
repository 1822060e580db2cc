/*
 * Wraps a single int color as an immutable value. Its equality, hash and text form depend only on
 * that int, and ColorSerializer serializes it as a "#AARRGGBB" string.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = ColorSerializer::class)
internal class ColorWrapper(@JvmField val color: Int) {

    override fun toString(): String = "ColorWrapper(color=$color)"

    override fun hashCode(): Int = Integer.hashCode(color)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorWrapper) return false
        return color == other.color
    }

    companion object {
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ColorWrapper", PrimitiveKind.STRING)

        @JvmField
        val serializerInstance = ColorSerializer()
    }
}

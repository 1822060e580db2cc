/*
 * Wraps a single int color as an immutable value. Its equality, hash and text form depend only on
 * that int, and BannerColorSerializer serializes it as a string.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The constructor checks no range, so any int is accepted as a color.
 */
@Serializable(with = BannerColorSerializer::class)
internal class ColorWrapper(@JvmField val color: Int) {

    override fun toString(): String = "ColorWrapper(color=$color)"

    override fun hashCode(): Int = Integer.hashCode(color)

    // Only another ColorWrapper with the same int is equal, so null and other types give false.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorWrapper) return false
        return color == other.color
    }

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ColorWrapper", PrimitiveKind.STRING)
    }
}

/*
 * Holds a color as an int plus an optional placeholder string, serialized as a single string
 * primitive through ColorSerializer.
 */
package com.fentavio.storyly.storybar.data

import android.graphics.Color

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

@Serializable(with = ColorSerializer::class)
internal data class ColorWrapper(
    val color: Int,
    val placeholder: String?
) {
    constructor(color: Int) : this(color, null)
    /**
     * A placeholder-only color uses Color.WHITE as its int value.
     */
    constructor(placeholder: String) : this(Color.WHITE, placeholder)

    companion object Serializer {
        internal val serializer = ColorSerializer()
        internal val descriptor = PrimitiveSerialDescriptor("ColorWrapper", PrimitiveKind.STRING)
    }
}

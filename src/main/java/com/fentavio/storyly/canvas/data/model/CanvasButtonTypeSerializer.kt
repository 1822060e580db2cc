/*
 * Reads and writes a CanvasButtonType as the plain string in its value field.
 */
package com.fentavio.storyly.canvas.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class CanvasButtonTypeSerializer : KSerializer<CanvasButtonType> {
    override val descriptor: SerialDescriptor get() = CanvasButtonType.descriptor

    // Unknown button types fall back to TextButton, the style's default
    override fun deserialize(decoder: Decoder): CanvasButtonType {
        val value = decoder.decodeString()
        return CanvasButtonType.values().firstOrNull { it.value == value } ?: CanvasButtonType.TextButton
    }

    override fun serialize(encoder: Encoder, value: CanvasButtonType) {
        encoder.encodeString(value.value)
    }
}

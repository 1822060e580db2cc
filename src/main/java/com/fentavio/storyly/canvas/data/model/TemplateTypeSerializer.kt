/*
 * Maps CanvasLayoutType to and from its value string, so the serialized form is that string rather
 * than the enum constant name.
 */
package com.fentavio.storyly.canvas.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TemplateTypeSerializer : KSerializer<CanvasLayoutType> {

    override fun deserialize(decoder: Decoder): CanvasLayoutType {
        val value = decoder.decodeString()
        // Unknown template values fall back to SixGrid
        return CanvasLayoutType.values().firstOrNull { it.value == value }
            ?: CanvasLayoutType.SixGrid
    }

    override val descriptor: SerialDescriptor
        get() = CanvasLayoutType.descriptor

    override fun serialize(encoder: Encoder, value: CanvasLayoutType) {
        // Writes the same value string that deserialize matches exactly, so a round trip returns
        // the first constant declared with that string.
        encoder.encodeString(value.value)
    }
}

/*
 * Reads and writes a GridTemplate as the plain string in its value field.
 */
package com.fentavio.storyly.canvas.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class GridTemplateSerializer: KSerializer<GridTemplate> {
    override val descriptor: SerialDescriptor get() = GridTemplate.descriptor

    // Unknown template values fall back to SixGrid
    override fun deserialize(decoder: Decoder): GridTemplate {
        val value = decoder.decodeString()
        // The match is exact and case-sensitive, so a value that differs only in letter case also
        // yields SixGrid.
        return GridTemplate.values().firstOrNull { it.value == value } ?: GridTemplate.SixGrid
    }

    override fun serialize(encoder: Encoder, value: GridTemplate) {
        encoder.encodeString(value.value)
    }
}

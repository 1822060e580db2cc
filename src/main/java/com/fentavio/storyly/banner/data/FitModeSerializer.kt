/*
 * Maps a nullable Sizing to and from a plain string and reuses Sizing's descriptor: decoding turns
 * "fit" and "fill" into Fit and Fill, and any other text into null.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FitModeSerializer : KSerializer<Sizing?> {
    override val descriptor: SerialDescriptor
        get() = Sizing.descriptor

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: Sizing?) {
        // A null Sizing or a null value writes null.
        val text = value?.value
        if (text != null) encoder.encodeString(text) else encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): Sizing? {
        return when (decoder.decodeString()) {
            "fit" -> Sizing.Fit
            "fill" -> Sizing.Fill
            else -> null
        }
    }
}

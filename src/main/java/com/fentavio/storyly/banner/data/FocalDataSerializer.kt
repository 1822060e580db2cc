/*
 * Reads and writes FocalData as an object with optional float fields x, y and z. While decoding,
 * it records which fields were present in a bitmask and hands the mask to FocalData's secondary
 * constructor. That constructor gives absent fields their defaults, while an explicit JSON null
 * stays null. While encoding, a field equal to its default is left out unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object FocalDataSerializer : GeneratedSerializer<FocalData> {
    /**
     * The element indexes 0, 1 and 2 used throughout must match the order in which x, y and z are
     * added here.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.banner.data.FocalData", this, 3).apply {
            addElement("x", isOptional = true)
            addElement("y", isOptional = true)
            addElement("z", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(FloatSerializer.nullable, FloatSerializer.nullable, FloatSerializer.nullable)

    override fun deserialize(decoder: Decoder): FocalData {
        // Every path below must reach endStructure with this same descriptor.
        val structuredDecoder = decoder.beginStructure(descriptor)
        var x: Float? = null
        var y: Float? = null
        var z: Float? = null
        // one bit per decoded element
        var seenMask = 0
        // In sequential mode all three elements are read in order without asking for indexes.
        // Setting all three bits (7) marks every field as present.
        if (structuredDecoder.decodeSequentially()) {
            x = structuredDecoder.decodeNullableSerializableElement(descriptor, 0, FloatSerializer, x)
            y = structuredDecoder.decodeNullableSerializableElement(descriptor, 1, FloatSerializer, y)
            z = structuredDecoder.decodeNullableSerializableElement(descriptor, 2, FloatSerializer, z)
            seenMask = 7
        } else {
            // Each index the decoder reports sets its own bit. With input {"y": 3}, only index 1
            // arrives, so the mask is 2 and x and z later take their defaults.
            loop@ while (true) {
                when (val index = structuredDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        x = structuredDecoder.decodeNullableSerializableElement(descriptor, 0, FloatSerializer, x)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        y = structuredDecoder.decodeNullableSerializableElement(descriptor, 1, FloatSerializer, y)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        z = structuredDecoder.decodeNullableSerializableElement(descriptor, 2, FloatSerializer, z)
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        structuredDecoder.endStructure(descriptor)
        // With a mask of 2, x becomes 50, y becomes 3 and z becomes 1.
        return FocalData(seenMask, x, y, z)
    }

    /**
     * Each field is written only when the format asks for defaults or the value differs from 50,
     * 50 or 1. A null value differs from the default and is written as null. A focalX of 50 is
     * skipped.
     */
    override fun serialize(encoder: Encoder, value: FocalData) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 0) || value.focalX != 50.0F) {
            structuredEncoder.encodeNullableSerializableElement(descriptor, 0, FloatSerializer, value.focalX)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 1) || value.focalY != 50.0F) {
            structuredEncoder.encodeNullableSerializableElement(descriptor, 1, FloatSerializer, value.focalY)
        }
        if (structuredEncoder.shouldEncodeElementDefault(descriptor, 2) || value.focalZ != 1.0F) {
            structuredEncoder.encodeNullableSerializableElement(descriptor, 2, FloatSerializer, value.focalZ)
        }
        structuredEncoder.endStructure(descriptor)
    }


}

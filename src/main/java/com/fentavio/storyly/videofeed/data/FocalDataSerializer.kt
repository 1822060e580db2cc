/*
 * Serializes and deserializes FocalData, which has three optional nullable Float fields x, y and
 * z. Encoding leaves out any field equal to its default (50, 50 and 1) unless the format asks for
 * defaults. Decoding records in a bitmask which fields appeared, so only absent fields fall back
 * to those defaults. The descriptor, the child serializers and the element indices 0 to 2 must
 * keep the same order in every method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object FocalDataSerializer : GeneratedSerializer<FocalData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavio.storyly.videofeed.data.FocalData", this, 3
    ).apply {
        // The true flag marks each element optional, so input without it is still accepted.
        addElement("x", true)
        addElement("y", true)
        addElement("z", true)
    }

    /**
     * Nullable Float serializers in element index order, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = Float.serializer()
        return arrayOf(serializer.nullable, serializer.nullable, serializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: FocalData) {
        encoder.beginStructure(descriptor).run {
            // With the default of 50f, an x of 50 is skipped unless the format encodes defaults; a
            // null x differs from 50f and is always written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.x != 50f) {
                encodeNullableSerializableElement(descriptor, 0, Float.serializer(), value.x)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.y != 50f) {
                encodeNullableSerializableElement(descriptor, 1, Float.serializer(), value.y)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.z != 1f) {
                encodeNullableSerializableElement(descriptor, 2, Float.serializer(), value.z)
            }
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): FocalData {
        var x: Float? = null
        var y: Float? = null
        var z: Float? = null
        // Bitmask of elements found: 1 for x, 2 for y, 4 for z.
        var seen = 0
        decoder.beginStructure(descriptor).run {
            // Sequential mode means the format supplies every element in index order, so all three
            // are read directly.
            if (decodeSequentially()) {
                x = decodeNullableSerializableElement(descriptor, 0, Float.serializer(), x)
                y = decodeNullableSerializableElement(descriptor, 1, Float.serializer(), y)
                z = decodeNullableSerializableElement(descriptor, 2, Float.serializer(), z)
                // 7 sets all three bits, so no defaults are applied.
                seen = 7
            } else {
                loop@ while (true) {
                    // Indices may come in any order or repeat; a repeated index is read again with
                    // the earlier value passed in as the previous one.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            x = decodeNullableSerializableElement(descriptor, 0, Float.serializer(), x)
                            seen = seen or 1
                        }
                        1 -> {
                            y = decodeNullableSerializableElement(descriptor, 1, Float.serializer(), y)
                            seen = seen or 2
                        }
                        2 -> {
                            z = decodeNullableSerializableElement(descriptor, 2, Float.serializer(), z)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // Called after all elements are read, so the decoder can close the object before
            // FocalData is built.
            endStructure(descriptor)
        }

        // Fields absent from the input take their defaults; explicit values (null included) are kept
        return FocalData(
            x = if ((seen and 1) != 0) x else 50f,
            y = if ((seen and 2) != 0) y else 50f,
            z = if ((seen and 4) != 0) z else 1f
        )
    }
}

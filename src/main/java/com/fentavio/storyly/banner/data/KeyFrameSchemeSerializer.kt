/*
 * Converts KeyFrameScheme to and from any kotlinx.serialization format as a structure of five
 * optional, nullable floats named x, y, r, o and s. The descriptor fixes the element order, and
 * both directions use the same indices 0 to 4 for those elements. Deserialization collects the
 * values into locals, along with a bit mask of the elements actually read, and then passes the
 * mask as the first constructor argument. Serialization leaves out null fields unless the format
 * asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package com.fentavio.storyly.banner.data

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

/**
 * Stateless singleton. Every element index used below must match the order of the addElement
 * calls.
 */
object KeyFrameSchemeSerializer : GeneratedSerializer<KeyFrameScheme> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.fentavio.storyly.banner.data.KeyFrameScheme",
        generatedSerializer = this,
        elementsCount = 5
    ).apply {
        // Index 0. Every element is optional, so input may leave out any of them, and decoding
        // still succeeds with null for that field.
        addElement("x", isOptional = true)
        addElement("y", isOptional = true)
        addElement("r", isOptional = true)
        addElement("o", isOptional = true)
        addElement("s", isOptional = true)
    }

    /**
     * The order matches the descriptor elements. Each element accepts either a float or an
     * explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Float.serializer().nullable,
        Float.serializer().nullable,
        Float.serializer().nullable,
        Float.serializer().nullable,
        Float.serializer().nullable
    )

    /**
     * Every local starts as null, so any element the input does not supply reaches the constructor
     * as null with its mask bit clear.
     */
    override fun deserialize(decoder: Decoder): KeyFrameScheme {
        val desc = descriptor
        var x: Float? = null
        var y: Float? = null
        var r: Float? = null
        var o: Float? = null
        var s: Float? = null
        // Bit mask of the elements that were read
        var seen = 0
        val compositeUtil = decoder.beginStructure(desc)
        // This mode is used only when the format says all elements arrive in descriptor order.
        // Each element is then read exactly once, and the mask is set to 31, which is 1+2+4+8+16
        // with all five bits set.
        if (compositeUtil.decodeSequentially()) {
            x = compositeUtil.decodeNullableSerializableElement(
                desc, 0, Float.serializer(), x
            )
            y = compositeUtil.decodeNullableSerializableElement(
                desc, 1, Float.serializer(), y
            )
            r = compositeUtil.decodeNullableSerializableElement(
                desc, 2, Float.serializer(), r
            )
            o = compositeUtil.decodeNullableSerializableElement(
                desc, 3, Float.serializer(), o
            )
            s = compositeUtil.decodeNullableSerializableElement(
                desc, 4, Float.serializer(), s
            )
            seen = 31
        } else {
            var end = false
            // Otherwise the format reports the index of each present element, in any order, until
            // DECODE_DONE. Any index outside 0 to 4 throws UnknownFieldException.
            while (!end) {
                when (val i = compositeUtil.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> end = true
                    0 -> {
                        x = compositeUtil.decodeNullableSerializableElement(
                            desc, 0, Float.serializer(), x
                        )
                        // Each element sets its own bit. Reading only x and r gives 1 or 4 = 5,
                        // and the bits for y, o and s stay clear.
                        seen = seen or 1
                    }
                    1 -> {
                        y = compositeUtil.decodeNullableSerializableElement(
                            desc, 1, Float.serializer(), y
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        r = compositeUtil.decodeNullableSerializableElement(
                            desc, 2, Float.serializer(), r
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        o = compositeUtil.decodeNullableSerializableElement(
                            desc, 3, Float.serializer(), o
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        s = compositeUtil.decodeNullableSerializableElement(
                            desc, 4, Float.serializer(), s
                        )
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Must follow all element reads, so the format can consume and check the end of the
        // structure.
        compositeUtil.endStructure(desc)
        // The mask comes first, ahead of the five values in descriptor order.
        return KeyFrameScheme(
            seen,
            x,
            y,
            r,
            o,
            s
        )
    }

    override fun serialize(encoder: Encoder, value: KeyFrameScheme) {
        val desc = descriptor
        val compositeUtil = encoder.beginStructure(desc)
        // An element is written when the format is set to encode default values or the value is
        // non-null. With defaults off, a null x is absent from the output, and deserialize reads
        // that back as null.
        if (compositeUtil.shouldEncodeElementDefault(desc, 0) || value.x != null) {
            compositeUtil.encodeNullableSerializableElement(
                desc, 0, Float.serializer(), value.x
            )
        }
        if (compositeUtil.shouldEncodeElementDefault(desc, 1) || value.y != null) {
            compositeUtil.encodeNullableSerializableElement(
                desc, 1, Float.serializer(), value.y
            )
        }
        if (compositeUtil.shouldEncodeElementDefault(desc, 2) || value.r != null) {
            compositeUtil.encodeNullableSerializableElement(
                desc, 2, Float.serializer(), value.r
            )
        }
        if (compositeUtil.shouldEncodeElementDefault(desc, 3) || value.o != null) {
            compositeUtil.encodeNullableSerializableElement(
                desc, 3, Float.serializer(), value.o
            )
        }
        if (compositeUtil.shouldEncodeElementDefault(desc, 4) || value.s != null) {
            compositeUtil.encodeNullableSerializableElement(
                desc, 4, Float.serializer(), value.s
            )
        }
        // Closes the structure opened above. It must come after the last element is written.
        compositeUtil.endStructure(desc)
    }
}

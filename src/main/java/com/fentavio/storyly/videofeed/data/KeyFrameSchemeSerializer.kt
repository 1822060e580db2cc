/*
 * Converts KeyFrameScheme values to and from kotlinx.serialization formats as a structure of five
 * optional nullable Float elements named x, y, r, o and s. The init block builds the one
 * descriptor that both directions share, so indices 0 to 4 must mean the same element in the
 * descriptor, in childSerializers, in deserialize and in serialize. Decoding records which
 * elements arrived in a bit mask that is passed to the KeyFrameScheme constructor. Encoding leaves
 * out null elements unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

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

@OptIn(InternalSerializationApi::class)
internal object KeyFrameSchemeSerializer : GeneratedSerializer<KeyFrameScheme> {
    override val descriptor: SerialDescriptor

    init {
        // The element count 5 must equal the number of addElement calls. The true flag marks each
        // element optional, so input that lacks a key still decodes.
        val serialClassDesc = PluginGeneratedSerialDescriptor("com.fentavio.storyly.videofeed.data.KeyFrameScheme", this, 5)
        serialClassDesc.addElement("x", true)
        serialClassDesc.addElement("y", true)
        serialClassDesc.addElement("r", true)
        serialClassDesc.addElement("o", true)
        serialClassDesc.addElement("s", true)
        descriptor = serialClassDesc
    }

    /**
     * Array position is the descriptor index, so this order must follow the addElement order
     * above.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): KeyFrameScheme {
        var x: Float? = null
        var y: Float? = null
        var r: Float? = null
        var o: Float? = null
        var s: Float? = null
        // Bit mask of the elements that were present in the input
        var i = 0

        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var flag: Boolean
        // A format that decodes sequentially supplies every element in index order. All five are
        // read in one pass, and the mask becomes 31 (binary 11111), marking each element present.
        if (input.decodeSequentially()) {
            x = input.decodeNullableSerializableElement(desc, 0, Float.serializer(), x)
            y = input.decodeNullableSerializableElement(desc, 1, Float.serializer(), y)
            r = input.decodeNullableSerializableElement(desc, 2, Float.serializer(), r)
            o = input.decodeNullableSerializableElement(desc, 3, Float.serializer(), o)
            s = input.decodeNullableSerializableElement(desc, 4, Float.serializer(), s)
            i = 31
        } else {
            flag = true
            while (flag) {
                // Otherwise elements may arrive in any order until DECODE_DONE. Each index sets
                // its own bit, so input holding only y and s gives 2 or 16 = 18. An index outside
                // 0 to 4 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        x = input.decodeNullableSerializableElement(desc, 0, Float.serializer(), x)
                        i = i or 1
                    }
                    1 -> {
                        y = input.decodeNullableSerializableElement(desc, 1, Float.serializer(), y)
                        i = i or 2
                    }
                    2 -> {
                        r = input.decodeNullableSerializableElement(desc, 2, Float.serializer(), r)
                        i = i or 4
                    }
                    3 -> {
                        o = input.decodeNullableSerializableElement(desc, 3, Float.serializer(), o)
                        i = i or 8
                    }
                    4 -> {
                        s = input.decodeNullableSerializableElement(desc, 4, Float.serializer(), s)
                        i = i or 16
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(desc)
        // An explicit null in the input still sets its bit, so the mask records which keys were
        // present, not which values are non-null.
        return KeyFrameScheme(i, x, y, r, o, s)
    }

    override fun serialize(encoder: Encoder, value: KeyFrameScheme) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Each element is written when it is non-null or when the format's
        // shouldEncodeElementDefault asks for defaults. With x null and y 1.5, a format that skips
        // defaults writes only y.
        if (output.shouldEncodeElementDefault(desc, 0) || value.x != null)
            output.encodeNullableSerializableElement(desc, 0, Float.serializer(), value.x)
        if (output.shouldEncodeElementDefault(desc, 1) || value.y != null)
            output.encodeNullableSerializableElement(desc, 1, Float.serializer(), value.y)
        if (output.shouldEncodeElementDefault(desc, 2) || value.r != null)
            output.encodeNullableSerializableElement(desc, 2, Float.serializer(), value.r)
        if (output.shouldEncodeElementDefault(desc, 3) || value.o != null)
            output.encodeNullableSerializableElement(desc, 3, Float.serializer(), value.o)
        if (output.shouldEncodeElementDefault(desc, 4) || value.s != null)
            output.encodeNullableSerializableElement(desc, 4, Float.serializer(), value.s)

        output.endStructure(desc)
    }
}

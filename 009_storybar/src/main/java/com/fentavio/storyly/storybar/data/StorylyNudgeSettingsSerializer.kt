/*
 * Reads and writes StorylyNudgeSettings as a three-element structure of optional nullable
 * integers: frequency, max and start. The child serializers, the descriptor's element list and the
 * index branches in deserialize and serialize must all keep the same order, 0, 1, 2. A reordering
 * in one place would put values into the wrong fields. Any element missing from the input stays
 * null. Encoding drops null elements unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.storybar.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@InternalSerializationApi
@Suppress("UNCHECKED_CAST")
object StorylyNudgeSettingsSerializer : GeneratedSerializer<StorylyNudgeSettings> {
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            /* [0] */
            IntSerializer.nullable,
            /* [1] */
            IntSerializer.nullable,
            /* [2] */
            IntSerializer.nullable
        )
    }

    /**
     * The count 3 must match the number of addElement calls. Each element is optional, so input
     * such as {"max":5} decodes to frequency null, max 5 and start null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavio.storyly.storybar.data.StorylyNudgeSettings",
        this,
        3
    ).also { serialDesc ->
        serialDesc.addElement("frequency", isOptional = true)
        serialDesc.addElement("max", isOptional = true)
        serialDesc.addElement("start", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): StorylyNudgeSettings {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)

        var o0: Int? = null
        var o1: Int? = null
        var o2: Int? = null
        var done: Boolean = false

        // The sequential path reads all three elements in index order without asking the decoder
        // which one comes next.
        if (dec.decodeSequentially()) {
            o0 = dec.decodeNullableSerializableElement(
                descriptor,
                0,
                IntSerializer,
                o0 ?: null
            )
            o1 = dec.decodeNullableSerializableElement(
                descriptor,
                1,
                IntSerializer,
                o1 ?: null
            )
            o2 = dec.decodeNullableSerializableElement(
                descriptor,
                2,
                IntSerializer,
                o2 ?: null
            )
        } else {
            while (!done) {
                // Indices arrive in whatever order the input holds them, and -1 means no elements
                // remain. A repeated key replaces the earlier value. An index of 3 or more throws
                // UnknownFieldException.
                when (val i: Int = dec.decodeElementIndex(descriptor)) {
                    -1 -> done = true
                    0 -> {
                        o0 = dec.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            IntSerializer,
                            o0 ?: null
                        )
                    }

                    1 -> {
                        o1 = dec.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            IntSerializer,
                            o1 ?: null
                        )
                    }

                    2 -> {
                        o2 = dec.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            IntSerializer,
                            o2 ?: null
                        )
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // This closes the structure only after the loop or the sequential reads have consumed
        // every element.
        dec.endStructure(descriptor)

        // Indices map to fields by position: o0 is frequency, o1 is max and o2 is start.
        return StorylyNudgeSettings(
            frequency = o0,
            max = o1,
            start = o2
        )
    }

    override fun serialize(encoder: Encoder, value: StorylyNudgeSettings) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)

        // A null frequency is skipped unless the encoder's settings call for defaults. In that
        // case it is written explicitly as null.
        if (output.shouldEncodeElementDefault(desc, 0) || value.frequency != null) {
            output.encodeNullableSerializableElement(
                desc,
                0,
                IntSerializer,
                value.frequency ?: null
            )
        }

        if (output.shouldEncodeElementDefault(desc, 1) || value.max != null) {
            output.encodeNullableSerializableElement(
                desc,
                1,
                IntSerializer,
                value.max ?: null
            )
        }

        // The same rule holds for start. A non-null start such as 2 is always written.
        if (output.shouldEncodeElementDefault(desc, 2) || value.start != null) {
            output.encodeNullableSerializableElement(
                desc,
                2,
                IntSerializer,
                value.start ?: null
            )
        }

        // This ends the structure begun above. Skipped null elements leave no key behind, and
        // decoding them back gives null again.
        output.endStructure(desc)
    }
}

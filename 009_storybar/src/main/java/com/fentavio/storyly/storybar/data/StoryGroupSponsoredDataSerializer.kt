/*
 * Reads and writes SponsoredData as a two-element structure whose elements are both optional
 * nullable strings. childSerializers, the descriptor and both methods share one element order:
 * index 0 is tag and index 1 is description. Adding or reordering a field therefore means changing
 * all four places together. Decoding reads the elements in fixed order when the decoder allows it,
 * and otherwise loops over the indices the decoder reports. Encoding leaves out a null field
 * unless the encoder asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.storybar.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@InternalSerializationApi
@Suppress("UNCHECKED_CAST")
internal object StoryGroupSponsoredDataSerializer :
    GeneratedSerializer<SponsoredData> {
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            /* [0] */
            kotlinx.serialization.internal.StringSerializer.nullable,
            /* [1] */
            kotlinx.serialization.internal.StringSerializer.nullable
        )
    }

    /**
     * The elements are registered in index order under their serial keys. Marking both optional
     * lets the input omit either key, and the field then stays null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.fentavio.storyly.storybar.data.StoryGroupSponsoredData", this, 2
        )
            .also { serialDesc ->
                serialDesc.addElement("tag", isOptional = true)
                serialDesc.addElement("description", isOptional = true)
            }

    override fun deserialize(decoder: Decoder): SponsoredData {
        val dec: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)

        var o0: kotlin.String? = null
        var o1: kotlin.String? = null
        var done: Boolean = false
        // In this branch the decoder promises the elements in index order with none missing, so no
        // index lookup is needed.
        if (dec.decodeSequentially()) {
            o0 = dec.decodeNullableSerializableElement(
                descriptor,
                0,
                kotlinx.serialization.internal.StringSerializer,
                o0 ?: null
            )
            o1 = dec.decodeNullableSerializableElement(
                descriptor,
                1,
                kotlinx.serialization.internal.StringSerializer,
                o1 ?: null
            )
        } else {
            while (!done) {
                // The value -1 is CompositeDecoder.DECODE_DONE and ends the loop. A key seen twice
                // overwrites the earlier value. Any index other than 0 or 1 throws
                // UnknownFieldException.
                when (val i: Int = dec.decodeElementIndex(descriptor)) {
                    -1 -> done = true
                    0 -> {
                        o0 = dec.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            kotlinx.serialization.internal.StringSerializer,
                            o0 ?: null
                        )
                    }

                    1 -> {
                        o1 = dec.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            kotlinx.serialization.internal.StringSerializer,
                            o1 ?: null
                        )
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // This must come after every element is read, so that the decoder can close the structure.
        dec.endStructure(descriptor)

        return SponsoredData(
            tag = o0,
            description = o1
        )
    }

    override fun serialize(encoder: Encoder, value: SponsoredData) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // A null tag is written only when the encoder's settings ask for default values, for
        // example with encodeDefaults enabled. Otherwise the key is left out, and decoding turns
        // the missing key back into null.
        if (output.shouldEncodeElementDefault(desc, 0) || value.tag != null) {
            output.encodeNullableSerializableElement(
                desc,
                0,
                kotlinx.serialization.internal.StringSerializer,
                value.tag
            )
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.description != null) {
            output.encodeNullableSerializableElement(
                desc,
                1,
                kotlinx.serialization.internal.StringSerializer,
                value.description
            )
        }
        // This closes the structure opened above, after both optional elements have had their
        // chance to be written.
        output.endStructure(desc)
    }
}

/*
 * Converts StoryGroupSponsoredData to and from kotlinx.serialization formats as a structure of two
 * nullable string elements, tag (index 0) and description (index 1). The descriptor's element
 * names and indices tie together the element order, deserialize and serialize. Decoding collects
 * both values into locals and builds the object only after endStructure. Encoding writes each
 * element only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object StoryGroupSponsoredDataSerializer : GeneratedSerializer<StoryGroupSponsoredData> {
    /**
     * Both elements are registered as optional, so input lacking either key still decodes, leaving
     * that field null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.videofeed.data.StoryGroupSponsoredData", this, 2).apply {
            addElement("tag", true)
            addElement("description", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): StoryGroupSponsoredData {
        var tag: String? = null
        var description: String? = null
        var done = false

        decoder.beginStructure(descriptor).run {
            // Formats that promise elements in declaration order read both fields positionally.
            // Otherwise the loop reads indices until DECODE_DONE, so keys may arrive in any order
            // or be absent. Any index other than 0 or 1 throws UnknownFieldException.
            if (decodeSequentially()) {
                tag = decodeNullableSerializableElement(descriptor, 0, String.serializer(), tag)
                description = decodeNullableSerializableElement(descriptor, 1, String.serializer(), description)
            } else while (!done) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> done = true
                    0 -> tag = decodeNullableSerializableElement(descriptor, 0, String.serializer(), tag)
                    1 -> description = decodeNullableSerializableElement(descriptor, 1, String.serializer(), description)
                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
        }

        return StoryGroupSponsoredData(tag, description)
    }

    override fun serialize(encoder: Encoder, value: StoryGroupSponsoredData) {
        encoder.beginStructure(descriptor).run {
            // A null field is skipped unless the format encodes defaults. For example, tag = null
            // and description = "x" writes only the description element.
            if (shouldEncodeElementDefault(descriptor, 0) || value.tag != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.tag)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.description != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.description)
            }
            endStructure(descriptor)
        }
    }
}

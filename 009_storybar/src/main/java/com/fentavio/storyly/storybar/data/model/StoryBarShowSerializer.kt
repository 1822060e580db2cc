/*
 * Serializes StoryBarShow, which has no fields, as an empty structure. Decoding opens one
 * structure, rejects any element found inside it, closes the structure and returns a new instance.
 */
package com.fentavio.storyly.storybar.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object StoryBarShowSerializer : GeneratedSerializer<StoryBarShow> {
    /**
     * Zero elements are declared, so the descriptor has no element names and childSerializers
     * stays empty.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.storybar.data.model.StoryBarShow", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): StoryBarShow {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // StoryBarShow has no elements, so any field index is unknown
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(desc)
            // One index call is enough. DECODE_DONE means the structure is empty, and any real
            // index is rejected.
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        return StoryBarShow()
    }

    override fun serialize(encoder: Encoder, value: StoryBarShow) {
        val desc = descriptor
        // Opening and then closing with nothing between writes an empty object, for example {} in
        // JSON.
        encoder.beginStructure(desc).endStructure(desc)
    }
}

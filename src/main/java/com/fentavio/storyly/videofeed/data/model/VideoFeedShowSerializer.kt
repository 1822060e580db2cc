/*
 * Hand-written kotlinx.serialization serializer that treats PresenterTargetInfo as an empty
 * structure. Its descriptor declares no elements, so encoding writes an empty structure and
 * decoding returns a fresh PresenterTargetInfo. Any element index other than DECODE_DONE makes
 * decoding throw instead of skipping the field.
 */
package com.fentavio.storyly.videofeed.data.model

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
internal object VideoFeedShowSerializer : GeneratedSerializer<PresenterTargetInfo> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavio.storyly.videofeed.data.model.VideoFeedShow", this, 0)

    override fun deserialize(decoder: Decoder): PresenterTargetInfo {
        val descriptor = descriptor
        val structureDecoder = decoder.beginStructure(descriptor)
        // When the format decodes sequentially, there are no elements to read, so the loop is
        // skipped. Otherwise it reads indices until DECODE_DONE and throws UnknownFieldException
        // for any other index.
        if (!structureDecoder.decodeSequentially()) {
            loop@ while (true) {
                when (val index = structureDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs after the loop so that the decoder consumes the end of the structure before the
        // result is built.
        structureDecoder.endStructure(descriptor)
        return PresenterTargetInfo()
    }

    override fun serialize(encoder: Encoder, value: PresenterTargetInfo) {
        val descriptor = descriptor
        // Begins and ends the structure at once, so JSON output, for example, is an empty object.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}

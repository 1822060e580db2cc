/*
 * Describes how a BannerVideoLayer is read from and written to kotlinx.serialization formats as an
 * object with seven optional keys. The descriptor fixes each key's index, and childSerializers,
 * deserialize and serialize all rely on that same order. deserialize collects values into locals
 * and records which indices it saw in a bit mask, then passes that mask to the BannerVideoLayer
 * constructor. serialize leaves out any field that still holds its baseline value, unless the
 * format asks for defaults to be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object BannerVideoLayerSerializer : GeneratedSerializer<BannerVideoLayer> {
    /**
     * Each key's position sets its index, so "m_t" is index 3 and maps to topMargin. Every key is
     * optional, so input that lacks any of them still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.storyly.banner.data.BannerVideoLayer", this, 7).also {
        it.addElement("video_url", true)
        it.addElement(name = "thumbnail_url", isOptional = true)
        it.addElement(name = "f_p", isOptional = true)
        it.addElement(name = "m_t", isOptional = true)
        it.addElement(name = "m_b", isOptional = true)
        it.addElement(name = "m_l", isOptional = true)
        it.addElement(name = "m_r", isOptional = true)
    }

    /**
     * The entries must stay in descriptor index order, 0 through 6. Each one is nullable, so an
     * explicit null is accepted for any key.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            FocalDataSerializer.nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): BannerVideoLayer {
        val descriptor: SerialDescriptor = descriptor
        // Bit mask of the elements read; the constructor fills in defaults for the rest
        var seenMask = 0
        var videoUrl: String? = null
        var thumbnailUrl: String? = null
        var focal: FocalData? = null
        var topMargin: Float? = null
        var bottomMargin: Float? = null
        var startMargin: Float? = null
        var endMargin: Float? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)

        // This path runs when the decoder promises to supply every element once, in index order.
        // All seven are read straight through, with no lookup by index.
        if (compositeDecoder.decodeSequentially()) {
            videoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), videoUrl)
            thumbnailUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), thumbnailUrl)
            focal = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, FocalDataSerializer, focal)
            topMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Float.serializer(), topMargin)
            bottomMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Float.serializer(), bottomMargin)
            startMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, Float.serializer(), startMargin)
            endMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, Float.serializer(), endMargin)
            // 127 is binary 1111111, one bit for each of indices 0 to 6, because every element was
            // read.
            seenMask = 127
        } else {
            var loop = true
            while (loop) {
                // Here the decoder reports keys in input order, and each index i sets bit 1 shl i.
                // For example, input holding only video_url and m_t gives a mask of 1 or 8 = 9. If
                // a key repeats, the later value overwrites the earlier one.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        videoUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), videoUrl)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        thumbnailUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), thumbnailUrl)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        focal = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, FocalDataSerializer, focal)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        topMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Float.serializer(), topMargin)
                        seenMask = seenMask or 0x8
                    }
                    4 -> {
                        bottomMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Float.serializer(), bottomMargin)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        startMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, Float.serializer(), startMargin)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        endMargin = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, Float.serializer(), endMargin)
                        seenMask = seenMask or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This closes the structure opened by beginStructure, so the format can finish reading the
        // object before the result is built.
        compositeDecoder.endStructure(descriptor)
        return BannerVideoLayer(seenMask, videoUrl, thumbnailUrl, focal, topMargin, bottomMargin, startMargin, endMargin)
    }

    /**
     * A field is written only when the format asks for defaults or the value differs from its
     * baseline. For example, a topMargin of 0f is skipped, while 4f is written under "m_t".
     */
    override fun serialize(encoder: Encoder, value: BannerVideoLayer) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)

        // For both URL fields the baseline is null, so only non-null URLs are written by default.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.videoUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.videoUrl)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.thumbnailUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.thumbnailUrl)
        }
        // The baseline for focal is a freshly built FocalData() compared with !=, so a null focal
        // counts as different and is written as null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.focal != FocalData()) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, FocalDataSerializer, value.focal)
        }
        // The margin baseline is 0f, and null != 0f is true, so a null margin is written
        // explicitly as null rather than skipped.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.topMargin != 0f) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, Float.serializer(), value.topMargin)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.bottomMargin != 0f) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, Float.serializer(), value.bottomMargin)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.startMargin != 0f) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 5, Float.serializer(), value.startMargin)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.endMargin != 0f) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 6, Float.serializer(), value.endMargin)
        }
        compositeEncoder.endStructure(descriptor)
    }
}

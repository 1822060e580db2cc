/*
 * Maps ContainerLayer to a flat object of twelve optional keys and back, with element order fixed
 * by the descriptor. Every element names its serializer directly: the enums' own serializers,
 * a list of layer items for the children, and the float, int, string, color and nested-layer
 * serializers. Encoding omits values equal to the layer defaults unless the format asks
 * to encode defaults. Decoding records which keys it met in a bit mask, so that absent ones are
 * filled with those same defaults. The descriptor, childSerializers, serialize and deserialize
 * must all keep the same index for each element, or values land in the wrong fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ContainerLayerSerializer : GeneratedSerializer<ContainerLayer> {
    override fun serialize(encoder: Encoder, value: ContainerLayer) {
        encoder.encodeStructure(descriptor) {
            // orientation
            if (shouldEncodeElementDefault(descriptor, 0) || value.orientation != Orientation.VERTICAL) {
                encodeNullableSerializableElement(descriptor, 0, Orientation.serializer(), value.orientation)
            }

            // height
            if (shouldEncodeElementDefault(descriptor, 1) || value.height != ContentFit.FILL) {
                encodeNullableSerializableElement(descriptor, 1, ContentFit.serializer(), value.height)
            }

            // width
            if (shouldEncodeElementDefault(descriptor, 2) || value.width != ContentFit.FILL) {
                encodeNullableSerializableElement(descriptor, 2, ContentFit.serializer(), value.width)
            }

            // gap
            if (shouldEncodeElementDefault(descriptor, 3) || value.gap != 0f) {
                encodeNullableSerializableElement(descriptor, 3, Float.serializer(), value.gap)
            }

            // verticalAlignment
            if (shouldEncodeElementDefault(descriptor, 4) || value.verticalAlignment != ContentAlignment.START) {
                encodeNullableSerializableElement(descriptor, 4, ContentAlignment.serializer(), value.verticalAlignment)
            }

            // horizontalAlignment
            if (shouldEncodeElementDefault(descriptor, 5) || value.horizontalAlignment != ContentAlignment.START) {
                encodeNullableSerializableElement(descriptor, 5, ContentAlignment.serializer(), value.horizontalAlignment)
            }

            // weight
            if (shouldEncodeElementDefault(descriptor, 6) || value.weight != null) {
                encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.weight)
            }

            // bgColor
            if (shouldEncodeElementDefault(descriptor, 7) || value.bgColor != null) {
                encodeNullableSerializableElement(descriptor, 7, ColorWrapper.serializer(), value.bgColor)
            }

            // borderRadius
            if (shouldEncodeElementDefault(descriptor, 8) || value.borderRadius.compareTo(0f) != 0) {
                encodeFloatElement(descriptor, 8, value.borderRadius)
            }

            // bgLayer
            if (shouldEncodeElementDefault(descriptor, 9) || value.bgLayer != null) {
                encodeNullableSerializableElement(descriptor, 9, BannerLayerItem.serializer(), value.bgLayer)
            }

            // layers
            if (shouldEncodeElementDefault(descriptor, 10) || value.layers != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    10,
                    ListSerializer(BannerLayerItemSerializer),
                    value.layers
                )
            }

            // url
            if (shouldEncodeElementDefault(descriptor, 11) || value.url != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    11,
                    String.serializer(),
                    value.url
                )
            }
        }
    }

    /**
     * Values read through the element serializers are cast to their field types, which is what
     * the unchecked-cast suppression covers.

     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ContainerLayer {
        // seen is a bit mask with bit n set once element n has been read; only bits 0x1 to 0x20
        // change the result, choosing between the read value and the default.
        var seen = 0
        var orientation: Orientation? = null
        var height: ContentFit? = null
        var width: ContentFit? = null
        var gap: Float? = null
        var verticalAlignment: ContentAlignment? = null
        var horizontalAlignment: ContentAlignment? = null
        var weight: Int? = null
        var bgColor: ColorWrapper? = null
        // borderRadius starts at 0f, which is also its value when b_r is absent, since the final
        // construction passes it, like weight and the other nullable fields, through without
        // checking seen.
        var borderRadius: Float = 0f
        var bgLayer: BannerLayerItem? = null
        var layers: List<BannerLayerItem?>? = null
        var url: String? = null

        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder supplies every element in descriptor order, so all
            // twelve are read one after another and seen = 0xFFF (twelve set bits) keeps every
            // decoded value, even a null.
            if (decodeSequentially()) { // sequential decoding protocol
                orientation = decodeNullableSerializableElement(descriptor, 0, Orientation.serializer(), orientation)
                height = decodeNullableSerializableElement(descriptor, 1, ContentFit.serializer(), height)
                width = decodeNullableSerializableElement(descriptor, 2, ContentFit.serializer(), width)
                gap = decodeNullableSerializableElement(descriptor, 3, Float.serializer(), gap)
                verticalAlignment = decodeNullableSerializableElement(descriptor, 4, ContentAlignment.serializer(), verticalAlignment)
                horizontalAlignment = decodeNullableSerializableElement(descriptor, 5, ContentAlignment.serializer(), horizontalAlignment)
                weight = decodeNullableSerializableElement(descriptor, 6, Int.serializer(), weight)
                bgColor = decodeNullableSerializableElement(descriptor, 7, ColorWrapper.serializer(), bgColor)
                borderRadius = decodeFloatElement(descriptor, 8)
                bgLayer = decodeNullableSerializableElement(descriptor, 9, BannerLayerItem.serializer(), bgLayer)
                layers = decodeNullableSerializableElement(descriptor, 10, ListSerializer(BannerLayerItemSerializer), layers)
                url = decodeNullableSerializableElement(descriptor, 11, String.serializer(), url)
                seen = 0xFFF
            } else {
                // Otherwise keys arrive in any order and may be missing: decodeElementIndex maps
                // each key to its descriptor index until DECODE_DONE, and an index outside 0 to 11
                // throws UnknownFieldException.
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // DECODE_DONE leaves only the while loop; fields not seen keep their
                        // initial values and are resolved after decodeStructure finishes.
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // If a key repeats, the element is decoded again with the value held
                            // so far passed as the previous value.
                            orientation = decodeNullableSerializableElement(descriptor, 0, Orientation.serializer(), orientation)
                            seen = seen or 0x1
                        }
                        1 -> {
                            height = decodeNullableSerializableElement(descriptor, 1, ContentFit.serializer(), height)
                            seen = seen or 0x2
                        }
                        2 -> {
                            width = decodeNullableSerializableElement(descriptor, 2, ContentFit.serializer(), width)
                            seen = seen or 0x4
                        }
                        // For {"gap": 4, "children": []} seen ends as 0x8 or 0x400 = 0x408, so
                        // orientation, sizes and alignments take their defaults while gap becomes
                        // 4f.
                        3 -> {
                            gap = decodeNullableSerializableElement(descriptor, 3, Float.serializer(), gap)
                            seen = seen or 0x8
                        }
                        4 -> {
                            verticalAlignment = decodeNullableSerializableElement(descriptor, 4, ContentAlignment.serializer(), verticalAlignment)
                            seen = seen or 0x10
                        }
                        5 -> {
                            horizontalAlignment = decodeNullableSerializableElement(descriptor, 5, ContentAlignment.serializer(), horizontalAlignment)
                            seen = seen or 0x20
                        }
                        6 -> {
                            weight = decodeNullableSerializableElement(descriptor, 6, Int.serializer(), weight)
                            seen = seen or 0x40
                        }
                        7 -> {
                            bgColor = decodeNullableSerializableElement(descriptor, 7, ColorWrapper.serializer(), bgColor)
                            seen = seen or 0x80
                        }
                        8 -> {
                            borderRadius = decodeFloatElement(descriptor, 8)
                            seen = seen or 0x100
                        }
                        9 -> {
                            bgLayer = decodeNullableSerializableElement(descriptor, 9, BannerLayerItem.serializer(), bgLayer)
                            seen = seen or 0x200
                        }
                        10 -> {
                            layers = decodeNullableSerializableElement(descriptor, 10, ListSerializer(BannerLayerItemSerializer), layers)
                            seen = seen or 0x400
                        }
                        11 -> {
                            url = decodeNullableSerializableElement(descriptor, 11, String.serializer(), url)
                            seen = seen or 0x800
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Elements missing from the input keep the layer's default values
        return ContainerLayer(
            orientation = if ((seen and 0x1) != 0) orientation ?: Orientation.VERTICAL else Orientation.VERTICAL,
            height = if ((seen and 0x2) != 0) height ?: ContentFit.FILL else ContentFit.FILL,
            width = if ((seen and 0x4) != 0) width ?: ContentFit.FILL else ContentFit.FILL,
            gap = if ((seen and 0x8) != 0) gap else 0f,
            verticalAlignment = if ((seen and 0x10) != 0) verticalAlignment ?: ContentAlignment.START else ContentAlignment.START,
            horizontalAlignment = if ((seen and 0x20) != 0) horizontalAlignment ?: ContentAlignment.START else ContentAlignment.START,
            weight = weight,
            bgColor = bgColor,
            borderRadius = borderRadius,
            bgLayer = bgLayer,
            layers = layers,
            url = url
        )
    }

    /**
     * The element names here are the JSON keys, for example verticalAlignment travels as v_a and
     * layers as children; marking every element optional lets objects that lack a key decode
     * without a missing-field error.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.fentavio.storyly.banner.data.ContainerLayer") {
        // childSerializers() returns the nullable wrappers, so every element descriptor except b_r
        // is nullable.
        val elementSerializers = childSerializers()
        element("orientation", elementSerializers[0].descriptor, isOptional = true)
        element("height", elementSerializers[1].descriptor, isOptional = true)
        element("width", elementSerializers[2].descriptor, isOptional = true)
        element("gap", elementSerializers[3].descriptor, isOptional = true)
        element("v_a", elementSerializers[4].descriptor, isOptional = true)
        element("h_a", elementSerializers[5].descriptor, isOptional = true)
        element("weight", elementSerializers[6].descriptor, isOptional = true)
        element("bg_c", elementSerializers[7].descriptor, isOptional = true)
        element("b_r", elementSerializers[8].descriptor, isOptional = true)
        element("bg_l", elementSerializers[9].descriptor, isOptional = true)
        element("children", elementSerializers[10].descriptor, isOptional = true)
        element("url", elementSerializers[11].descriptor, isOptional = true)
    }

    /**
     * Every element but borderRadius is wrapped in nullable, so JSON null is accepted for those
     * keys while b_r is expected as a number.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Orientation.serializer().nullable,
            ContentFit.serializer().nullable,
            ContentFit.serializer().nullable,
            Float.serializer().nullable,
            ContentAlignment.serializer().nullable,
            ContentAlignment.serializer().nullable,
            Int.serializer().nullable,
            ColorWrapper.serializer().nullable,
            Float.serializer(),
            BannerLayerItem.serializer().nullable,
            ListSerializer(BannerLayerItemSerializer).nullable,
            String.serializer().nullable
        )
    }
}

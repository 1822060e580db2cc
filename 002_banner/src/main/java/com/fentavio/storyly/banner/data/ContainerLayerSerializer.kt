/*
 * Maps ContainerLayer to a flat object of twelve optional keys and back, with element order fixed
 * by the descriptor. Per-element serializers come from ContainerLayer.childSerializers by
 * position, except the float, int, string, color and nested-layer elements, which name their
 * serializers directly. Encoding omits values equal to the layer defaults unless the format asks
 * to encode defaults. Decoding records which keys it met in a bit mask, so that absent ones are
 * filled with those same defaults. The descriptor, childSerializers, serialize and deserialize
 * must all keep the same index for each element, or values land in the wrong fields.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
        // ContainerLayer.childSerializers is indexed by element position; only slots 0, 1, 2, 4, 5
        // and 10 are read here.
        val serializers = ContainerLayer.childSerializers
        encoder.encodeStructure(descriptor) {
            // orientation
            if (shouldEncodeElementDefault(descriptor, 0) || value.orientation != ContainerOrientation.VERTICAL) {
                encodeNullableSerializableElement(descriptor, 0, serializers[0], value.orientation)
            }

            // height
            if (shouldEncodeElementDefault(descriptor, 1) || value.height != ContainerSize.FILL) {
                encodeNullableSerializableElement(descriptor, 1, serializers[1], value.height)
            }

            // width
            if (shouldEncodeElementDefault(descriptor, 2) || value.width != ContainerSize.FILL) {
                encodeNullableSerializableElement(descriptor, 2, serializers[2], value.width)
            }

            // gap
            if (shouldEncodeElementDefault(descriptor, 3) || value.gap != 0f) {
                encodeNullableSerializableElement(descriptor, 3, Float.serializer(), value.gap)
            }

            // verticalAlignment
            if (shouldEncodeElementDefault(descriptor, 4) || value.verticalAlignment != ContainerAlignment.START) {
                encodeNullableSerializableElement(descriptor, 4, serializers[4], value.verticalAlignment)
            }

            // horizontalAlignment
            if (shouldEncodeElementDefault(descriptor, 5) || value.horizontalAlignment != ContainerAlignment.START) {
                encodeNullableSerializableElement(descriptor, 5, serializers[5], value.horizontalAlignment)
            }

            // weight
            if (shouldEncodeElementDefault(descriptor, 6) || value.weight != null) {
                encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.weight)
            }

            // bgColor
            if (shouldEncodeElementDefault(descriptor, 7) || value.bgColor != null) {
                encodeNullableSerializableElement(descriptor, 7, ColorWrapper, value.bgColor)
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
                    serializers[10],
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
     * Values read through ContainerLayer.childSerializers are cast to their field types, which is
     * what the unchecked-cast suppression covers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ContainerLayer {
        val serializers = ContainerLayer.childSerializers
        // seen is a bit mask with bit n set once element n has been read; only bits 0x1 to 0x20
        // change the result, choosing between the read value and the default.
        var seen = 0
        var orientation: ContainerOrientation? = null
        var height: ContainerSize? = null
        var width: ContainerSize? = null
        var gap: Float? = null
        var verticalAlignment: ContainerAlignment? = null
        var horizontalAlignment: ContainerAlignment? = null
        var weight: Int? = null
        var bgColor: ColorWrapper? = null
        // borderRadius starts at 0f, which is also its value when b_r is absent, since the final
        // construction passes it, like weight and the other nullable fields, through without
        // checking seen.
        var borderRadius: Float = 0f
        var bgLayer: BannerLayerItem? = null
        var layers: List<BannerLayerItem>? = null
        var url: String? = null

        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder supplies every element in descriptor order, so all
            // twelve are read one after another and seen = 0xFFF (twelve set bits) keeps every
            // decoded value, even a null.
            if (decodeSequentially()) { // sequential decoding protocol
                orientation = decodeNullableSerializableElement(descriptor, 0, serializers[0], orientation) as ContainerOrientation?
                height = decodeNullableSerializableElement(descriptor, 1, serializers[1], height) as ContainerSize?
                width = decodeNullableSerializableElement(descriptor, 2, serializers[2], width) as ContainerSize?
                gap = decodeNullableSerializableElement(descriptor, 3, Float.serializer(), gap)
                verticalAlignment = decodeNullableSerializableElement(descriptor, 4, serializers[4], verticalAlignment) as ContainerAlignment?
                horizontalAlignment = decodeNullableSerializableElement(descriptor, 5, serializers[5], horizontalAlignment) as ContainerAlignment?
                weight = decodeNullableSerializableElement(descriptor, 6, Int.serializer(), weight)
                bgColor = decodeNullableSerializableElement(descriptor, 7, ColorWrapper, bgColor)
                borderRadius = decodeFloatElement(descriptor, 8)
                bgLayer = decodeNullableSerializableElement(descriptor, 9, BannerLayerItem.serializer(), bgLayer)
                layers = decodeNullableSerializableElement(descriptor, 10, serializers[10], layers) as List<BannerLayerItem>?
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
                            orientation = decodeNullableSerializableElement(descriptor, 0, serializers[0], orientation) as ContainerOrientation?
                            seen = seen or 0x1
                        }
                        1 -> {
                            height = decodeNullableSerializableElement(descriptor, 1, serializers[1], height) as ContainerSize?
                            seen = seen or 0x2
                        }
                        2 -> {
                            width = decodeNullableSerializableElement(descriptor, 2, serializers[2], width) as ContainerSize?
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
                            verticalAlignment = decodeNullableSerializableElement(descriptor, 4, serializers[4], verticalAlignment) as ContainerAlignment?
                            seen = seen or 0x10
                        }
                        5 -> {
                            horizontalAlignment = decodeNullableSerializableElement(descriptor, 5, serializers[5], horizontalAlignment) as ContainerAlignment?
                            seen = seen or 0x20
                        }
                        6 -> {
                            weight = decodeNullableSerializableElement(descriptor, 6, Int.serializer(), weight)
                            seen = seen or 0x40
                        }
                        7 -> {
                            bgColor = decodeNullableSerializableElement(descriptor, 7, ColorWrapper, bgColor)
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
                            layers = decodeNullableSerializableElement(descriptor, 10, serializers[10], layers) as List<BannerLayerItem>?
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
            orientation = if ((seen and 0x1) != 0) orientation else ContainerOrientation.VERTICAL,
            height = if ((seen and 0x2) != 0) height else ContainerSize.FILL,
            width = if ((seen and 0x4) != 0) width else ContainerSize.FILL,
            gap = if ((seen and 0x8) != 0) gap else 0f,
            verticalAlignment = if ((seen and 0x10) != 0) verticalAlignment else ContainerAlignment.START,
            horizontalAlignment = if ((seen and 0x20) != 0) horizontalAlignment else ContainerAlignment.START,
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
        val serializers = ContainerLayer.childSerializers
        return arrayOf(
            serializers[0].nullable,
            serializers[1].nullable,
            serializers[2].nullable,
            Float.serializer().nullable,
            serializers[4].nullable,
            serializers[5].nullable,
            Int.serializer().nullable,
            ColorWrapper.nullable,
            Float.serializer(),
            BannerLayerItem.serializer().nullable,
            serializers[10].nullable,
            String.serializer().nullable
        )
    }
}

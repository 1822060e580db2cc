/*
 * Converts BannerImageLayer to and from a 16-element structure whose keys are the short names
 * registered in the descriptor. The element index is the contract shared by the descriptor,
 * childSerializers, both decoding branches and serialize, so adding or reordering a field means
 * changing all of them together. Decoding starts every local at the same default the data class
 * constructor uses and overwrites only the elements that arrive. Encoding writes an element only
 * when it differs from that default or the format asks for defaults, so a round trip refills
 * skipped fields from the same values.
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
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * [GeneratedSerializer] for [BannerImageLayer].
 *
 * [BannerImageLayer.imageSource] is optional during deserialization. When it is
 * missing from the serialized payload, its value is derived from other properties:
 * - If [BannerImageLayer.backgroundColor] is not null, [BackgroundType.Color] will be used.
 * - Otherwise, if [BannerImageLayer.gradientColors] is not null, [BackgroundType.Gradient] will be used.
 * - If neither is present, [BackgroundType.ImageUrl] will be used by default.
 */
internal object BannerImageLayerSerializer : GeneratedSerializer<BannerImageLayer> {
    /**
     * Element names are the wire keys, and each addElement call's position is the index used in
     * deserialize and serialize, for example "b_r" is index 6 and "imageSource" is 15. Every
     * element is optional because the decoder falls back to a default for any missing key.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.fentavio.storyly.banner.data.BannerImageLayer",
        generatedSerializer = this,
        elementsCount = 16
    ).apply {
        addElement(name = "sizing", isOptional = true)
        addElement(name = "position", isOptional = true)
        addElement(name = "content_mode", isOptional = true)
        addElement(name = "img_url", isOptional = true)
        addElement(name = "bg_c", isOptional = true)
        addElement(name = "gradient_colors", isOptional = true)
        addElement(name = "b_r", isOptional = true)
        addElement(name = "outlink", isOptional = true)
        addElement(name = "is_bg", isOptional = true)
        addElement(name = "alt_text", isOptional = true)
        addElement(name = "f_p", isOptional = true)
        addElement(name = "m_t", isOptional = true)
        addElement(name = "m_b", isOptional = true)
        addElement(name = "m_l", isOptional = true)
        addElement(name = "m_r", isOptional = true)
        addElement(name = "imageSource", isOptional = true)
    }

    /**
     * One list serializer instance is reused by childSerializers, both decoding paths and
     * encoding, so gradient_colors is handled identically everywhere.
     */
    private val gradientColorsSerializer = ArrayListSerializer(ColorWrapper.serializer())
    private val imageSourceSerializer = createSimpleEnumSerializer(
        serialName = "com.fentavio.storyly.banner.data.BannerImageLayer.ImageSourceType",
        values = BackgroundType.values()
    )

    /**
     * Entries follow descriptor index order. contentMode, borderRadius, isBackground and
     * imageSource are non-nullable here, matching their non-null types in BannerImageLayer, while
     * every other element accepts an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Sizing.serializer().nullable,
        Position.serializer().nullable,
        Int.serializer(),
        String.serializer().nullable,
        ColorWrapper.serializer().nullable,
        gradientColorsSerializer.nullable,
        Float.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        FocalDataSerializer.nullable,
        Float.serializer().nullable,
        Float.serializer().nullable,
        Float.serializer().nullable,
        Float.serializer().nullable,
        imageSourceSerializer
    )

    /**
     * Reads elements into locals, then builds the layer once at the end. This lets imageSource be
     * derived after all other fields are known, whatever order the keys arrive in.
     */
    override fun deserialize(decoder: Decoder): BannerImageLayer {
        val d = decoder.beginStructure(descriptor)
        // These initial values must match the BannerImageLayer constructor defaults, because any
        // element absent from the payload keeps them. For example, a payload without content_mode
        // yields contentMode 1.
        var sizing: Sizing? = null
        var position: Position? = null
        var contentMode = 1
        var imageUrl: String? = null
        var backgroundColor: ColorWrapper? = null
        var gradientColors: List<ColorWrapper>? = null
        var borderRadius = 0f
        var actionUrl: String? = null
        var isBackground = false
        var altText: String? = null
        var focal: FocalData? = FocalData()
        var topMargin: Float? = 0f
        var bottomMargin: Float? = 0f
        var startMargin: Float? = 0f
        var endMargin: Float? = 0f
        // Starts as null rather than a BackgroundType so that an absent imageSource key can be
        // told apart from one that was sent.
        var imageSource: BackgroundType? = null

        // decodeSequentially is true only for formats that promise every element in index order;
        // otherwise keys are taken one at a time in whatever order the input has.
        if (!d.decodeSequentially()) {
            loop@ while (true) {
                when (val index = d.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The current local is passed as the previous value, so if a key appears more
                    // than once, the decoder gets whatever has already been read for it.
                    0 -> sizing = d.decodeNullableSerializableElement(descriptor, 0, Sizing.serializer(), sizing)
                    1 -> position = d.decodeNullableSerializableElement(descriptor, 1, Position.serializer(), position)
                    2 -> contentMode = d.decodeIntElement(descriptor, 2)
                    3 -> imageUrl = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), imageUrl)
                    4 -> backgroundColor = d.decodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializer(), backgroundColor)
                    5 -> gradientColors = d.decodeNullableSerializableElement(descriptor, 5, gradientColorsSerializer, gradientColors)
                    6 -> borderRadius = d.decodeFloatElement(descriptor, 6)
                    7 -> actionUrl = d.decodeNullableSerializableElement(descriptor, 7, String.serializer(), actionUrl)
                    8 -> isBackground = d.decodeBooleanElement(descriptor, 8)
                    9 -> altText = d.decodeNullableSerializableElement(descriptor, 9, String.serializer(), altText)
                    10 -> focal = d.decodeNullableSerializableElement(descriptor, 10, FocalDataSerializer, focal)
                    11 -> topMargin = d.decodeNullableSerializableElement(descriptor, 11, Float.serializer(), topMargin)
                    12 -> bottomMargin = d.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), bottomMargin)
                    13 -> startMargin = d.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), startMargin)
                    14 -> endMargin = d.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), endMargin)
                    15 -> imageSource = d.decodeSerializableElement(descriptor, 15, imageSourceSerializer, imageSource)
                    else -> throw UnknownFieldException(index)
                }
            }
        } else {
            // This branch reads all 16 elements unconditionally in descriptor order, so it has no
            // DECODE_DONE check and no unknown-index case.
            sizing = d.decodeNullableSerializableElement(descriptor, 0, Sizing.serializer(), sizing)
            position = d.decodeNullableSerializableElement(descriptor, 1, Position.serializer(), position)
            contentMode = d.decodeIntElement(descriptor, 2)
            imageUrl = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), imageUrl)
            backgroundColor = d.decodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializer(), backgroundColor)
            gradientColors = d.decodeNullableSerializableElement(descriptor, 5, gradientColorsSerializer, gradientColors)
            borderRadius = d.decodeFloatElement(descriptor, 6)
            actionUrl = d.decodeNullableSerializableElement(descriptor, 7, String.serializer(), actionUrl)
            isBackground = d.decodeBooleanElement(descriptor, 8)
            altText = d.decodeNullableSerializableElement(descriptor, 9, String.serializer(), altText)
            focal = d.decodeNullableSerializableElement(descriptor, 10, FocalDataSerializer, focal)
            topMargin = d.decodeNullableSerializableElement(descriptor, 11, Float.serializer(), topMargin)
            bottomMargin = d.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), bottomMargin)
            startMargin = d.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), startMargin)
            endMargin = d.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), endMargin)
            imageSource = d.decodeSerializableElement(descriptor, 15, imageSourceSerializer, imageSource)
        }
        // endStructure must run before the layer is built so the decoder finishes consuming this
        // object.
        d.endStructure(descriptor)

        // Example: a payload with both bg_c and gradient_colors but no imageSource gets Color,
        // because the background colour is checked first. An explicit imageSource always wins,
        // even if it disagrees with the colour fields.
        val finalImageSource = imageSource ?: when {
            backgroundColor != null -> BackgroundType.Color
            gradientColors != null -> BackgroundType.Gradient
            else -> BackgroundType.ImageUrl
        }

        // Arguments are positional and must stay in the constructor's parameter order.
        return BannerImageLayer(
            sizing,
            position,
            contentMode,
            imageUrl,
            backgroundColor,
            gradientColors,
            borderRadius,
            actionUrl,
            isBackground,
            altText,
            focal,
            topMargin,
            bottomMargin,
            startMargin,
            endMargin,
            finalImageSource
        )
    }

    /**
     * Mirrors deserialize. shouldEncodeElementDefault returns true when the format is configured
     * to encode defaults, and in that case every element is written. Otherwise, only values that
     * differ from the decoder's starting defaults are written.
     */
    override fun serialize(encoder: Encoder, value: BannerImageLayer) {
        val e = encoder.beginStructure(descriptor)
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.sizing != null) {
            e.encodeNullableSerializableElement(descriptor, 0, Sizing.serializer(), value.sizing)
        }
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.position != null) {
            e.encodeNullableSerializableElement(descriptor, 1, Position.serializer(), value.position)
        }
        // Example: contentMode 1 is omitted, while contentMode 2 is written as content_mode: 2.
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.contentMode != 1) {
            e.encodeIntElement(descriptor, 2, value.contentMode)
        }
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.imageUrl != null) {
            e.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.imageUrl)
        }
        if (e.shouldEncodeElementDefault(descriptor, 4) || value.backgroundColor != null) {
            e.encodeNullableSerializableElement(descriptor, 4, ColorWrapper.serializer(), value.backgroundColor)
        }
        if (e.shouldEncodeElementDefault(descriptor, 5) || value.gradientColors != null) {
            e.encodeNullableSerializableElement(descriptor, 5, gradientColorsSerializer, value.gradientColors)
        }
        // Float.compareTo treats -0f as different from 0f, so a border radius of -0f is still
        // written.
        if (e.shouldEncodeElementDefault(descriptor, 6) || value.borderRadius.compareTo(0f) != 0) {
            e.encodeFloatElement(descriptor, 6, value.borderRadius)
        }
        if (e.shouldEncodeElementDefault(descriptor, 7) || value.actionUrl != null) {
            e.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.actionUrl)
        }
        // false is the default, so is_bg appears only when it is true unless defaults are forced.
        if (e.shouldEncodeElementDefault(descriptor, 8) || value.isBackground) {
            e.encodeBooleanElement(descriptor, 8, value.isBackground)
        }
        if (e.shouldEncodeElementDefault(descriptor, 9) || value.altText != null) {
            e.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.altText)
        }
        // Written unless it equals a freshly built FocalData(), the same value deserialize starts
        // from. An explicit null focal is therefore written as null.
        if (e.shouldEncodeElementDefault(descriptor, 10) || value.focal != FocalData()) {
            e.encodeNullableSerializableElement(descriptor, 10, FocalDataSerializer, value.focal)
        }
        // topMargin is nullable, so null is not equal to 0f. A null margin is written as an
        // explicit null, which the decoder reads back as null instead of restoring 0f.
        if (e.shouldEncodeElementDefault(descriptor, 11) || value.topMargin != 0f) {
            e.encodeNullableSerializableElement(descriptor, 11, Float.serializer(), value.topMargin)
        }
        if (e.shouldEncodeElementDefault(descriptor, 12) || value.bottomMargin != 0f) {
            e.encodeNullableSerializableElement(descriptor, 12, Float.serializer(), value.bottomMargin)
        }
        if (e.shouldEncodeElementDefault(descriptor, 13) || value.startMargin != 0f) {
            e.encodeNullableSerializableElement(descriptor, 13, Float.serializer(), value.startMargin)
        }
        if (e.shouldEncodeElementDefault(descriptor, 14) || value.endMargin != 0f) {
            e.encodeNullableSerializableElement(descriptor, 14, Float.serializer(), value.endMargin)
        }
        // imageSource is omitted only when it equals what deserialize would derive from
        // backgroundColor and gradientColors. Example: a layer with a background colour and
        // imageSource Color writes no imageSource, but one with a background colour and
        // imageSource Gradient writes it so decoding does not turn it into Color.
        if (!e.shouldEncodeElementDefault(descriptor, 15) && value.imageSource == when {
                value.backgroundColor != null -> BackgroundType.Color
                value.gradientColors != null -> BackgroundType.Gradient
                else -> BackgroundType.ImageUrl
            }
        ) {
            // skip: the value equals the one derived from the other properties
        } else {
            e.encodeSerializableElement(descriptor, 15, imageSourceSerializer, value.imageSource)
        }
        e.endStructure(descriptor)
    }
}

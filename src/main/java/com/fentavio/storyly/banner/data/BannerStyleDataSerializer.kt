/*
 * Converts BannerStyleData to and from any kotlinx.serialization format as a structure of 21
 * optional elements keyed by snake_case names. The descriptor fixes each element's index and name.
 * childSerializers supplies the matching per-element serializers in the same index order, and
 * deserialize and serialize both address elements by those indices. Decoding seeds every field
 * with a hard-coded default and overwrites only the elements present. Encoding omits an element
 * whose value equals that same default unless the format asks for defaults, so the two default
 * tables must stay identical or an omitted value would read back differently.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import android.graphics.Color
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for BannerStyleData
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BannerStyleDataSerializer : GeneratedSerializer<BannerStyleData> {
    /**
     * Element indices follow the order of the addElement calls, from 0 for shape_radius to 20 for
     * template, and the count passed to the constructor must equal the number of calls. Every
     * element is marked optional, so input may leave any of them out and the field keeps its seed.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.storyly.banner.data.BannerStyleData", this, 21).apply {
        addElement("shape_radius", true)
        addElement("progress_type", true)
        addElement("progress_bg_color", true)
        addElement("progress_color", true)
        addElement("progress_position", true)
        addElement("autoplay_seconds", true)
        addElement("autoplay", true)
        addElement("bg_color", true)
        addElement("border", true)
        addElement("border_color", true)
        addElement("padding_top", true)
        addElement("padding_bottom", true)
        addElement("padding_left", true)
        addElement("padding_right", true)
        addElement("slide_width", true)
        addElement("slide_height", true)
        addElement("base_slide_width", true)
        addElement("base_slide_height", true)
        addElement("slides_per_view", true)
        addElement("horizontal_spacing", true)
        addElement("template", true)
    }

    /**
     * Entries are positional: entry i must serialize element i of the descriptor. So shape_radius
     * gets Float, the four color elements use ColorWrapper's serializer, the paddings and
     * horizontal_spacing use Float, and indices 14 to 18 use Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Float.serializer(),
            ProgressIndicatorType.serializer(),
            ColorWrapper.serializer(),
            ColorWrapper.serializer(),
            HorizontalAlignment.serializer(),
            Long.serializer(),
            Boolean.serializer(),
            ColorWrapper.serializer(),
            Float.serializer(),
            ColorWrapper.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Float.serializer(),
            TemplateType.serializer()
        )
    }

    /**
     * Seeds each field with its default, lets the decoder overwrite whichever elements it reports,
     * then calls the constructor once after endStructure. For example, a JSON object holding only
     * autoplay false and slides_per_view 3 yields index 6, then 18, then the end marker. Every
     * other field, such as baseSlideWidth 560 and horizontalSpacing 16, keeps its seeded value.
     */
    override fun deserialize(decoder: Decoder): BannerStyleData {
        // Copies the property into a local that shadows it, so every call below passes the same
        // descriptor instance.
        val descriptor: SerialDescriptor = descriptor
        // Initialize
        var progressType: ProgressIndicatorType = ProgressIndicatorType.ProgressBar
        // These starting values are the defaults for absent elements and must match the constants
        // serialize compares against, including this parsed color string.
        var progressBackgroundColor: ColorWrapper = ColorWrapper(Color.parseColor("#64FFFFFF"))
        var progressColor: ColorWrapper = ColorWrapper(Color.WHITE)
        var progressPosition: HorizontalAlignment = HorizontalAlignment.LEFT
        var autoPlaySeconds: Long = 7
        var autoPlay: Boolean = true
        var backgroundColor: ColorWrapper = ColorWrapper(Color.WHITE)
        var border: Float = 0f
        var borderColor: ColorWrapper = ColorWrapper(Color.BLACK)
        var paddingTop: Float = 0f
        var paddingBottom: Float = 0f
        var paddingLeft: Float = 0f
        var paddingRight: Float = 0f
        var slideWidth: Int = 0
        var slideHeight: Int = 0
        var baseSlideWidth: Int = 560
        var baseSlideHeight: Int = 420
        var slidesPerView: Int = 1
        var horizontalSpacing: Float = 16f
        var template: TemplateType = TemplateType.SlideShow
        // shapeRadius is declared last here but is element 0 and the first constructor argument;
        // the order of these locals has no effect on the wire order.
        var shapeRadius: Float = 0f
        // This beginStructure is paired with the single endStructure below, which both decoding
        // paths reach unless an exception is thrown.
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // On this path decodeElementIndex is never called, and each element is read once at its
        // fixed index, so every seeded default is overwritten.
        if (compositeDecoder.decodeSequentially()) {
            // All elements are present and come in declaration order
            shapeRadius = compositeDecoder.decodeFloatElement(descriptor, 0)
            progressType = compositeDecoder.decodeSerializableElement(descriptor, 1, ProgressIndicatorType.serializer(), progressType)
            progressBackgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 2, ColorWrapper.serializer(), progressBackgroundColor)
            progressColor = compositeDecoder.decodeSerializableElement(descriptor, 3, ColorWrapper.serializer(), progressColor)
            progressPosition = compositeDecoder.decodeSerializableElement(descriptor, 4, HorizontalAlignment.serializer(), progressPosition)
            autoPlaySeconds = compositeDecoder.decodeLongElement(descriptor, 5)
            autoPlay = compositeDecoder.decodeBooleanElement(descriptor, 6)
            backgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 7, ColorWrapper.serializer(), backgroundColor)
            border = compositeDecoder.decodeFloatElement(descriptor, 8)
            borderColor = compositeDecoder.decodeSerializableElement(descriptor, 9, ColorWrapper.serializer(), borderColor)
            paddingTop = compositeDecoder.decodeFloatElement(descriptor, 10)
            paddingBottom = compositeDecoder.decodeFloatElement(descriptor, 11)
            paddingLeft = compositeDecoder.decodeFloatElement(descriptor, 12)
            paddingRight = compositeDecoder.decodeFloatElement(descriptor, 13)
            slideWidth = compositeDecoder.decodeIntElement(descriptor, 14)
            slideHeight = compositeDecoder.decodeIntElement(descriptor, 15)
            baseSlideWidth = compositeDecoder.decodeIntElement(descriptor, 16)
            baseSlideHeight = compositeDecoder.decodeIntElement(descriptor, 17)
            slidesPerView = compositeDecoder.decodeIntElement(descriptor, 18)
            horizontalSpacing = compositeDecoder.decodeFloatElement(descriptor, 19)
            template = compositeDecoder.decodeSerializableElement(descriptor, 20, TemplateType.serializer(), template)
        } else {
            // Otherwise elements may arrive in any order or be absent, and the loop keeps asking
            // for the next index until the decoder signals the end. If an index is reported twice,
            // the later value wins.
            var loop = true
            while (loop) {
                val index: Int = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        // -1 is the decoder's end-of-structure marker
                        // (CompositeDecoder.DECODE_DONE) and the only normal exit from the loop.
                        loop = false
                    }
                    0 -> {
                        shapeRadius = compositeDecoder.decodeFloatElement(descriptor, 0)
                    }
                    1 -> {
                        progressType = compositeDecoder.decodeSerializableElement(descriptor, 1, ProgressIndicatorType.serializer(), progressType)
                    }
                    2 -> {
                        progressBackgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 2, ColorWrapper.serializer(), progressBackgroundColor)
                    }
                    3 -> {
                        progressColor = compositeDecoder.decodeSerializableElement(descriptor, 3, ColorWrapper.serializer(), progressColor)
                    }
                    4 -> {
                        progressPosition = compositeDecoder.decodeSerializableElement(descriptor, 4, HorizontalAlignment.serializer(), progressPosition)
                    }
                    5 -> {
                        autoPlaySeconds= compositeDecoder.decodeLongElement(descriptor, 5)
                    }
                    6 -> {
                        autoPlay = compositeDecoder.decodeBooleanElement(descriptor, 6)
                    }
                    7 -> {
                        backgroundColor = compositeDecoder.decodeSerializableElement(descriptor, 7, ColorWrapper.serializer(), backgroundColor)
                    }
                    8 -> {
                        border = compositeDecoder.decodeFloatElement(descriptor, 8)
                    }
                    9 -> {
                        borderColor = compositeDecoder.decodeSerializableElement(descriptor, 9, ColorWrapper.serializer(), borderColor)
                    }
                    10 -> {
                        paddingTop = compositeDecoder.decodeFloatElement(descriptor, 10)
                    }
                    11 -> {
                        paddingBottom = compositeDecoder.decodeFloatElement(descriptor, 11)
                    }
                    12 -> {
                        paddingLeft = compositeDecoder.decodeFloatElement(descriptor, 12)
                    }
                    13 -> {
                        paddingRight = compositeDecoder.decodeFloatElement(descriptor, 13)
                    }
                    14 -> {
                        slideWidth = compositeDecoder.decodeIntElement(descriptor, 14)
                    }
                    15 -> {
                        slideHeight = compositeDecoder.decodeIntElement(descriptor, 15)
                    }
                    16 -> {
                        baseSlideWidth = compositeDecoder.decodeIntElement(descriptor, 16)
                    }
                    17 -> {
                        baseSlideHeight = compositeDecoder.decodeIntElement(descriptor, 17)
                    }
                    18 -> {
                        slidesPerView = compositeDecoder.decodeIntElement(descriptor, 18)
                    }
                    19 -> {
                        horizontalSpacing = compositeDecoder.decodeFloatElement(descriptor, 19)
                    }
                    20 -> {
                        template = compositeDecoder.decodeSerializableElement(descriptor, 20, TemplateType.serializer(), template)
                    }
                    else -> {
                        // Any index outside 0 to 20 aborts decoding with an exception, so
                        // endStructure is not reached and no object is built.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Closes the structure opened above; formats use this call to consume the closing token,
        // so it must run before the result is returned.
        compositeDecoder.endStructure(descriptor)
        // Arguments are passed by position in element-index order, from shapeRadius to template.
        // Reordering the constructor parameters would silently swap values of the same type, such
        // as the four paddings.
        return BannerStyleData(
            shapeRadius,
            progressType,
            progressBackgroundColor,
            progressColor,
            progressPosition,
            autoPlaySeconds,
            autoPlay,
            backgroundColor,
            border,
            borderColor,
            paddingTop,
            paddingBottom,
            paddingLeft,
            paddingRight,
            slideWidth,
            slideHeight,
            baseSlideWidth,
            baseSlideHeight,
            slidesPerView,
            horizontalSpacing,
            template
        )
    }

    /**
     * Writes each element only when the format requests defaults through
     * shouldEncodeElementDefault or when the value differs from the seed used in deserialize.
     * Elements are emitted in ascending index order between beginStructure and endStructure. For
     * example, with defaults off, a style whose only change is slidesPerView 3 writes just
     * slides_per_view.
     */
    override fun serialize(encoder: Encoder, value: BannerStyleData) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // The comparison with 0f is numeric, so -0f counts as the default and is omitted, while
        // NaN never equals 0f and is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.shapeRadius != 0f) {
            compositeEncoder.encodeFloatElement(descriptor, 0, value.shapeRadius)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.progressType != ProgressIndicatorType.ProgressBar) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 1, ProgressIndicatorType.serializer(), value.progressType
            )
        }
        // Each color check builds a fresh ColorWrapper and compares it with !=, so whether a
        // default color is omitted rests on ColorWrapper's equals.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2)
            || value.progressBackgroundColor != ColorWrapper(Color.parseColor("#64FFFFFF"))
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 2, ColorWrapper.serializer(),
                value.progressBackgroundColor
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3)
            || value.progressColor != ColorWrapper(Color.WHITE)
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 3, ColorWrapper.serializer(), value.progressColor
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4)
            || value.progressPosition != HorizontalAlignment.LEFT
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 4, HorizontalAlignment.serializer(), value.progressPosition
            )
        }
        // Compared against 7L to match the seed of 7 used when autoplay_seconds is absent.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5)
            || value.autoPlaySeconds != 7L
        ) {
            compositeEncoder.encodeLongElement(descriptor, 5, value.autoPlaySeconds)
        }
        // autoPlay is seeded true, so with defaults off only false is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6)
            || value.autoPlay != true
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 6, value.autoPlay)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7)
            || value.backgroundColor != ColorWrapper(Color.WHITE)
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 7, ColorWrapper.serializer(), value.backgroundColor
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8)
            || value.border != 0f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 8, value.border
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9)
            || value.borderColor != ColorWrapper(Color.BLACK)
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 9, ColorWrapper.serializer(), value.borderColor
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10)
            || value.paddingTop != 0f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 10, value.paddingTop
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11)
            || value.paddingBottom != 0f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 11, value.paddingBottom
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12)
            || value.paddingLeft != 0f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 12, value.paddingLeft
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13)
            || value.paddingRight != 0f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 13, value.paddingRight
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14)
            || value.slideWidth != 0
        ) {
            compositeEncoder.encodeIntElement(
                descriptor, 14, value.slideWidth
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 15)
            || value.slideHeight != 0
        ) {
            compositeEncoder.encodeIntElement(
                descriptor, 15, value.slideHeight
            )
        }
        // The values 560 and 420 for the base slide size mirror the seeds in deserialize. Changing
        // only one side would make an omitted value read back as a different number.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 16)
            || value.baseSlideWidth != 560
        ) {
            compositeEncoder.encodeIntElement(
                descriptor, 16, value.baseSlideWidth
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 17)
            || value.baseSlideHeight != 420
        ) {
            compositeEncoder.encodeIntElement(
                descriptor, 17, value.baseSlideHeight
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 18)
            || value.slidesPerView != 1
        ) {
            compositeEncoder.encodeIntElement(
                descriptor, 18, value.slidesPerView
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 19)
            || value.horizontalSpacing != 16f
        ) {
            compositeEncoder.encodeFloatElement(
                descriptor, 19, value.horizontalSpacing
            )
        }
        // SlideShow is the template seed, so with defaults off only other template types are
        // written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 20)
            || value.template != TemplateType.SlideShow
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor, 20, TemplateType.serializer(), value.template
            )
        }
        // Closes the structure, so every element written above sits between this call and
        // beginStructure.
        compositeEncoder.endStructure(descriptor)
    }
}

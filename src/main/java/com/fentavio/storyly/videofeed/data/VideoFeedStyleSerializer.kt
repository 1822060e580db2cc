/*
 * Builds a VideoFeedStyle from a compact JSON object whose short keys each feed one style
 * property. deserialize reads the whole element as a JsonObject and then looks up every key on its
 * own. Plain numbers and booleans come straight from the primitive, while orientation, colors,
 * like icons and the font go to their own serializers through the decoder's Json instance. No key
 * is required, and an absent or unreadable value leaves its property null; only the font falls
 * back to a default.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull

internal class VideoFeedStyleSerializer : KSerializer<VideoFeedStyle?> {
    /**
     * Reusing the generated descriptor means the format sees the same element names and kinds as
     * the plugin-built VideoFeedStyle serializer, even though decoding here is done by hand.
     */
    override val descriptor: SerialDescriptor
        get() = VideoFeedStyle.descriptor

    override fun deserialize(decoder: Decoder): VideoFeedStyle? {
        // The key-by-key lookups need the raw JsonElement tree, so any non-JSON format is rejected
        // with a plain Exception before anything is read.
        val jsonDecoder: JsonDecoder = decoder as? JsonDecoder
            ?: throw Exception("StorylyStyle Deserialize Exception: No JsonDecoder found")

        // The element is consumed once here. When getJsonObjectOrNull gives null, the whole style
        // decodes to null instead of a partly filled object.
        val jsonElement = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: return null

        // Each lookup follows the same chain: a missing key or a value that getJsonPrimitiveOrNull
        // rejects yields null. intOrNull also gives null for content that is not a whole number,
        // so 2.5 becomes null rather than 2.
        val bSectionCount = jsonElement["b_s"]?.getJsonPrimitiveOrNull()?.intOrNull
        // Orientation is decoded from the primitive by its own deserializer, using the same Json
        // instance so its settings apply.
        val bOrientation = jsonElement["b_o"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                VideoFeedGroupListOrientation.VideoFeedGroupListOrientationDeserializer.serializer(),
                it
            )
        }
        val bCHorizontalSpace = jsonElement["b_c_h_space"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bCVerticalSpace = jsonElement["b_c_v_space"]?.getJsonPrimitiveOrNull()?.floatOrNull
        // Colors go through ColorWrapper.ColorSerializer and only the wrapper's color is kept, so
        // the field holds the color itself. The same chain is used for b_c_bg, b_c_t_c and both
        // progress colors.
        val bBackgroundColor = jsonElement["b_bg"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ColorWrapper.serializerInstance,
                it
            )
        }?.color
        val bMarginTop = jsonElement["b_m_t"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bMarginBottom = jsonElement["b_m_b"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bMarginLeft = jsonElement["b_m_s"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bMarginRight = jsonElement["b_m_e"]?.getJsonPrimitiveOrNull()?.floatOrNull

        val bCWidth = jsonElement["b_c_w"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bCHeight = jsonElement["b_c_h"]?.getJsonPrimitiveOrNull()?.floatOrNull
        val bCBackgroundColor = jsonElement["b_c_bg"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ColorWrapper.serializerInstance,
                it
            )
        }?.color
        val bCRadius = jsonElement["b_c_cr"]?.getJsonPrimitiveOrNull()?.intOrNull

        val bCTextColor = jsonElement["b_c_t_c"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ColorWrapper.serializerInstance,
                it
            )
        }?.color
        val bCTVisible = jsonElement["b_c_t_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        // The font is the only value read from a nested JSON object instead of a primitive, and
        // the only one with a default. When the key is missing or not an object, a fresh STRFont()
        // is used, so bCTFont is never null.
        val bCTFont = (jsonElement["b_c_t_f"]?.getJsonObjectOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                STRFont.serializer(),
                it
            )
        } ?: STRFont())
        val bCTSize = jsonElement["b_c_t_s"]?.getJsonPrimitiveOrNull()?.floatOrNull

        val bCLikeVisible = jsonElement["b_c_like_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        // Both like icon keys, b_c_like_i here and pv_like_i below, decode from a primitive
        // through LikeIconType.LikeIconSerializer.
        val bCLikeIcon = jsonElement["b_c_like_i"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(LikeIconType.serializerInstance, it)
        }
        val bCLikeMinCount = jsonElement["b_c_like_min"]?.getJsonPrimitiveOrNull()?.intOrNull

        val bCImpressionVisible = jsonElement["b_c_impression_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        val bCImpressionMinCount = jsonElement["b_c_impression_min"]?.getJsonPrimitiveOrNull()?.intOrNull

        val pVProgressVisible = jsonElement["pv_progress_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        val pVProgressBackgroundColor = jsonElement["pv_progress_bg"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ColorWrapper.serializerInstance,
                it
            )
        }?.color
        val pVProgressColor = jsonElement["pv_progress_c"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                ColorWrapper.serializerInstance,
                it
            )
        }?.color
        val pVTitleVisible = jsonElement["pv_title_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        val pVCloseVisible = jsonElement["pv_close_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        val pVLikeVisible = jsonElement["pv_like_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull
        val pVLikeIcon = jsonElement["pv_like_i"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                LikeIconType.serializerInstance,
                it
            )
        }
        val pVShareVisible = jsonElement["pv_share_visible"]?.getJsonPrimitiveOrNull()?.booleanOrNull

        // Arguments are passed by name, so the order of the reads above does not matter; every
        // value but bCTFont may be null here.
        return VideoFeedStyle(
            barSections = bSectionCount,
            barOrientation = bOrientation,
            barCoverHorizontalSpace = bCHorizontalSpace,
            barCoverVerticalSpace = bCVerticalSpace,
            barBackgroundColor = bBackgroundColor,
            barMarginTop = bMarginTop,
            barMarginBottom = bMarginBottom,
            barMarginStart = bMarginLeft,
            barMarginEnd = bMarginRight,
            coverWidth = bCWidth,
            coverHeight = bCHeight,
            coverBackgroundColor = bCBackgroundColor,
            cardCornerRadius = bCRadius,
            titleColor = bCTextColor,
            textVisible = bCTVisible,
            fontData = bCTFont,
            fontSize = bCTSize,
            likeVisible = bCLikeVisible,
            likeIconType = bCLikeIcon,
            likeMinCount = bCLikeMinCount,
            impressionVisible = bCImpressionVisible,
            impressionMinCount = bCImpressionMinCount,
            pvProgressVisible = pVProgressVisible,
            pvProgressBackgroundColor = pVProgressBackgroundColor,
            pvProgressColor = pVProgressColor,
            pvTitleVisible = pVTitleVisible,
            pvCloseVisible = pVCloseVisible,
            pvLikeVisible = pVLikeVisible,
            pvLikeIconType = pVLikeIcon,
            pvShareVisible = pVShareVisible,
        )
    }

    override fun serialize(encoder: Encoder, value: VideoFeedStyle?) {
    }

    /**
     * This returns the generated serializer for non-null VideoFeedStyle, not this custom one, so
     * decoding through it does not use the key lookups above.
     */
    fun serializer(): KSerializer<VideoFeedStyle?> = this
}

/*
 * Describes a rating layer inside a story, with its title, theme, emoji, result figures and colour
 * and text styling. It maps to a VideoFeedRatingComponent that carries only the layer id,
 * emojiCode, a position and the custom payload from the surrounding StorylyLayerItem. equals and
 * hashCode give value equality over all sixteen properties.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedRatingComponent
import kotlinx.serialization.Serializable

/**
 * Properties with default values can be missing from the serialized input and then take those
 * defaults. Only title, theme and emojiCode are required.
 */
@Serializable
internal class StorylyRatingLayer(
    val title: String,
    val theme: String,
    val emojiCode: String,
    val average: Int = 0,
    val answerCount: Int = 0,
    val sdkScale: Float = 0f,
    val hasTitle: Boolean = true,
    val backgroundColor: ColorWrapper? = null,
    val ratingTitleColor: ColorWrapper? = null,
    val sliderColor: ColorWrapper? = null,
    val sliderBackgroundColor: ColorWrapper? = null,
    val ratingBorderColor: ColorWrapper? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val isResult: Boolean = false,
    val percentVisible: Boolean = true
) : StorylyLayer() {
    /**
     * Used when no position is known, so the component gets -1.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent {
        return VideoFeedRatingComponent(storylyLayerItem.layerId, emojiCode, -1, storylyLayerItem.customPayload)
    }

    /**
     * Same mapping as toFeedComponent, but the caller's position is passed through unchanged.
     */
    override fun toFeedComponentAt(storylyLayerItem: StorylyLayerItem, position: Int): VideoFeedComponent {
        return VideoFeedRatingComponent(storylyLayerItem.layerId, emojiCode, position, storylyLayerItem.customPayload)
    }

    override fun toString(): String {
        return "StorylyRatingLayer(" +
            "title=$title, " +
            "theme=$theme, " +
            "emojiCode=$emojiCode, " +
            "average=$average, " +
            "answerCount=$answerCount, " +
            "sdkScale=$sdkScale, " +
            "hasTitle=$hasTitle, " +
            "backgroundColor=$backgroundColor, " +
            "ratingTitleColor=$ratingTitleColor, " +
            "sliderColor=$sliderColor, " +
            "sliderBackgroundColor=$sliderBackgroundColor, " +
            "ratingBorderColor=$ratingBorderColor, " +
            "isBold=$isBold, " +
            "isItalic=$isItalic, " +
            "isResult=$isResult, " +
            "percentVisible=$percentVisible)"
    }

    /**
     * Int fields are added directly, booleans as 1 or 0, and each null colour wrapper counts as 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + theme.hashCode()
        result = 31 * result + emojiCode.hashCode()
        result = 31 * result + average
        result = 31 * result + answerCount
        // Float.hashCode agrees with the compareTo check in equals, so values equal there also
        // hash alike.
        result = 31 * result + sdkScale.hashCode()
        result = 31 * result + (if (hasTitle) 1 else 0)
        // Hashes the wrapped color value rather than the ColorWrapper object itself.
        result = 31 * result + (backgroundColor?.color?.hashCode() ?: 0)
        result = 31 * result + (ratingTitleColor?.color?.hashCode() ?: 0)
        result = 31 * result + (sliderColor?.color?.hashCode() ?: 0)
        result = 31 * result + (sliderBackgroundColor?.color?.hashCode() ?: 0)
        result = 31 * result + (ratingBorderColor?.color?.hashCode() ?: 0)
        result = 31 * result + (if (isBold) 1 else 0)
        result = 31 * result + (if (isItalic) 1 else 0)
        result = 31 * result + (if (isResult) 1 else 0)
        result = 31 * result + (if (percentVisible) 1 else 0)
        return result
    }

    /**
     * Checks properties in declaration order and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StorylyRatingLayer) {
            return false
        }
        val that = other
        if (title != that.title) {
            return false
        }
        if (theme != that.theme) {
            return false
        }
        if (emojiCode != that.emojiCode) {
            return false
        }
        if (average != that.average) {
            return false
        }
        if (answerCount != that.answerCount) {
            return false
        }
        // compareTo treats NaN as equal to NaN and 0.0f as greater than -0.0f, so a layer with a
        // NaN scale still equals itself, and scales of 0.0f and -0.0f count as different.
        if (sdkScale.compareTo(that.sdkScale) != 0) {
            return false
        }
        if (hasTitle != that.hasTitle) {
            return false
        }
        // The colour checks rely on ColorWrapper's own equals.
        if (backgroundColor != that.backgroundColor) {
            return false
        }
        if (ratingTitleColor != that.ratingTitleColor) {
            return false
        }
        if (sliderColor != that.sliderColor) {
            return false
        }
        if (sliderBackgroundColor != that.sliderBackgroundColor) {
            return false
        }
        if (ratingBorderColor != that.ratingBorderColor) {
            return false
        }
        if (isBold != that.isBold) {
            return false
        }
        if (isItalic != that.isItalic) {
            return false
        }
        if (isResult != that.isResult) {
            return false
        }
        if (percentVisible != that.percentVisible) {
            return false
        }
        return true
    }
}

/*
 * Holds one two-option poll layer as decoded from serialized data, including vote counts, option
 * and question texts, layout values, styling flags and optional colors. Colors that are left unset
 * fall back to theme-dependent defaults. getPollMiddleColor falls back further, to a translucent
 * secondary or accent color. The layer becomes a VideoFeedPollComponent that carries the layer
 * item's id and custom payload, either without a position or at a given index. equals, hashCode
 * and toString are written by hand over a fixed subset of the properties.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedPollComponent
import com.fentavio.storyly.videofeed.util.ColorAlphaUtils
import kotlinx.serialization.Serializable

/**
 * In the defaults, theme is compared with "Dark" exactly. With "Dark", titleColor defaults to
 * black and accentColor to COLOR_CCFFFFFF. Any other value, null included, gives white and
 * COLOR_CC000000. An explicitly supplied titleColor or accentColor overrides both defaults.
 */
@Serializable
internal class StorylyPollLayer(
    val leftOptionVoteCount: Int,
    val rightOptionVoteCount: Int,
    val leftOptionText: String,
    val rightOptionText: String,
    val pollText: String,
    val optionsButtonHeight: Float,
    val theme: String? = null,
    val scale: Int = 2,
    val hasTitle: Boolean = true,
    val primaryColor: ColorWrapper? = null,
    val secondaryColor: ColorWrapper? = null,
    val pollBorderColor: ColorWrapper? = null,
    private val pollMiddleColor: ColorWrapper? = null,
    val pollTextColor: ColorWrapper? = null,
    val pollTextShadowColor: ColorWrapper? = null,
    val leftOptionTextColor: ColorWrapper? = null,
    val rightOptionTextColor: ColorWrapper? = null,
    val optionPercentageColor: ColorWrapper? = null,
    val optionsButtonColor: ColorWrapper? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val optionIsBold: Boolean = true,
    val optionIsItalic: Boolean = false,
    val isResult: Boolean = false,
    val percentVisible: Boolean = true,
    val titleColor: ColorWrapper = if (theme == "Dark") ColorWrapper(Color.BLACK) else ColorWrapper(Color.WHITE),
    val accentColor: ColorWrapper = if (theme == "Dark") ColorPalette.COLOR_CCFFFFFF.toColorWrapper() else ColorPalette.COLOR_CC000000.toColorWrapper(),
) : StorylyLayer() {
    /** Falls back to the secondary (or accent) color at 0.166 alpha when no middle color is set. */
    fun getPollMiddleColor(): ColorWrapper {
        // The order of precedence is: explicit pollMiddleColor, then secondaryColor, then
        // accentColor. For example, with no middle or secondary color and theme "Dark", the result
        // is the dark-theme accent color with its alpha set by ColorAlphaUtils.withAlpha(...,
        // 0.166f). A new wrapper is built on every call.
        return pollMiddleColor ?: (secondaryColor ?: accentColor).let {
            ColorWrapper(color = ColorAlphaUtils.withAlpha(it.color, 0.166f))
        }
    }

    /**
     * Uses position -1 when no index is supplied. The options list always holds the left text
     * first, then the right text. Vote counts and styling do not reach the component.
     */
    override fun toFeedComponent(
        storylyLayerItem: StorylyLayerItem,
    ): VideoFeedComponent {
        return VideoFeedPollComponent(
            id = storylyLayerItem.layerId,
            title = pollText,
            options = listOf(leftOptionText, rightOptionText),
            selectedOptionIndex = -1,
            customPayload = storylyLayerItem.customPayload
        )
    }

    /**
     * Same mapping as toFeedComponent, except that the caller's index becomes the position
     * unchanged, with no range check.
     */
    override fun toFeedComponentAt(
        storylyLayerItem: StorylyLayerItem,
        index: Int,
    ): VideoFeedComponent {
        return VideoFeedPollComponent(
            id = storylyLayerItem.layerId,
            title = pollText,
            options = listOf(leftOptionText, rightOptionText),
            selectedOptionIndex = index,
            customPayload = storylyLayerItem.customPayload
        )
    }

    /**
     * Prints the stored pollMiddleColor, which may be null, not the fallback from
     * getPollMiddleColor. titleColor and accentColor are not included.
     */
    override fun toString(): String {
        return "StorylyPollLayer(" +
            "leftOptionVoteCount=$leftOptionVoteCount, " +
            "rightOptionVoteCount=$rightOptionVoteCount, " +
            "leftOptionText=$leftOptionText, " +
            "rightOptionText=$rightOptionText, " +
            "pollText=$pollText, " +
            "optionsButtonHeight=$optionsButtonHeight, " +
            "theme=$theme, " +
            "scale=$scale, " +
            "hasTitle=$hasTitle, " +
            "primaryColor=$primaryColor, " +
            "secondaryColor=$secondaryColor, " +
            "pollBorderColor=$pollBorderColor, " +
            "pollMiddleColor=$pollMiddleColor, " +
            "pollTextColor=$pollTextColor, " +
            "pollTextShadowColor=$pollTextShadowColor, " +
            "leftOptionTextColor=$leftOptionTextColor, " +
            "rightOptionTextColor=$rightOptionTextColor, " +
            "optionPercentageColor=$optionPercentageColor, " +
            "optionsButtonColor=$optionsButtonColor, " +
            "isBold=$isBold, " +
            "isItalic=$isItalic, " +
            "optionIsBold=$optionIsBold, " +
            "optionIsItalic=$optionIsItalic, " +
            "isResult=$isResult, " +
            "percentVisible=$percentVisible" +
            ")"
    }

    /**
     * Follows the usual 31-multiplier chain over exactly the properties that equals compares, so
     * equal layers hash alike. Booleans count as 1 or 0, a null color counts as 0 and a set color
     * adds its raw int. The Int arithmetic wraps on overflow without error.
     */
    override fun hashCode(): Int {
        var result = leftOptionVoteCount
        result = 31 * result + rightOptionVoteCount
        result = 31 * result + leftOptionText.hashCode()
        result = 31 * result + rightOptionText.hashCode()
        result = 31 * result + pollText.hashCode()
        result = 31 * result + optionsButtonHeight.hashCode()
        result = 31 * result + (theme?.hashCode() ?: 0)
        result = 31 * result + scale
        result = 31 * result + (if (hasTitle) 1 else 0)
        result = 31 * result + (primaryColor?.color ?: 0)
        result = 31 * result + (secondaryColor?.color ?: 0)
        result = 31 * result + (pollBorderColor?.color ?: 0)
        result = 31 * result + (pollMiddleColor?.color ?: 0)
        result = 31 * result + (pollTextColor?.color ?: 0)
        result = 31 * result + (pollTextShadowColor?.color ?: 0)
        result = 31 * result + (leftOptionTextColor?.color ?: 0)
        result = 31 * result + (rightOptionTextColor?.color ?: 0)
        result = 31 * result + (optionPercentageColor?.color ?: 0)
        result = 31 * result + (optionsButtonColor?.color ?: 0)
        result = 31 * result + (if (isBold) 1 else 0)
        result = 31 * result + (if (isItalic) 1 else 0)
        result = 31 * result + (if (optionIsBold) 1 else 0)
        result = 31 * result + (if (optionIsItalic) 1 else 0)
        result = 31 * result + (if (isResult) 1 else 0)
        result = 31 * result + (if (percentVisible) 1 else 0)
        return result
    }

    /**
     * Compares the same properties that hashCode uses, in declaration order. titleColor and
     * accentColor are left out, so two layers that differ only in those colors are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorylyPollLayer) return false

        if (leftOptionVoteCount != other.leftOptionVoteCount) return false
        if (rightOptionVoteCount != other.rightOptionVoteCount) return false
        if (leftOptionText != other.leftOptionText) return false
        if (rightOptionText != other.rightOptionText) return false
        if (pollText != other.pollText) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0f as different from -0.0f. This
        // matches optionsButtonHeight.hashCode(), which keeps equals and hashCode consistent.
        if (optionsButtonHeight.compareTo(other.optionsButtonHeight) != 0) return false
        if (theme != other.theme) return false
        if (scale != other.scale) return false
        if (hasTitle != other.hasTitle) return false
        if (primaryColor != other.primaryColor) return false
        if (secondaryColor != other.secondaryColor) return false
        if (pollBorderColor != other.pollBorderColor) return false
        if (pollMiddleColor != other.pollMiddleColor) return false
        if (pollTextColor != other.pollTextColor) return false
        if (pollTextShadowColor != other.pollTextShadowColor) return false
        if (leftOptionTextColor != other.leftOptionTextColor) return false
        if (rightOptionTextColor != other.rightOptionTextColor) return false
        if (optionPercentageColor != other.optionPercentageColor) return false
        if (optionsButtonColor != other.optionsButtonColor) return false
        if (isBold != other.isBold) return false
        if (isItalic != other.isItalic) return false
        if (optionIsBold != other.optionIsBold) return false
        if (optionIsItalic != other.optionIsItalic) return false
        if (isResult != other.isResult) return false
        if (percentVisible != other.percentVisible) return false

        return true
    }
}

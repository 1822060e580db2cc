/*
 * Holds a quiz layer decoded by kotlinx.serialization and turns it into a VideoFeedQuizComponent
 * for the feed UI. The layer id and custom payload come from the StorylyLayerItem passed in. The
 * question, option texts and current answer come from this layer. The two conversion methods
 * differ only in the selected option index they record. Colors are optional ColorWrapper values,
 * and the option text color resolves to a theme default when absent. Equality, hashing and the
 * text form are written by hand over every constructor property, so two layers decoded from the
 * same data compare equal.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedQuizComponent
import kotlinx.serialization.Serializable

/**
 * Constructor parameters with defaults may be left out of the serialized input and then take the
 * shown value; theme, optionsButtonHeight, quizText and quizOptionTexts have no default and must
 * be present.
 */
@Serializable
internal class QuizLayer(
    val theme: String,
    val optionsButtonHeight: Float,
    val quizText: String,
    val quizOptionTexts: List<String>,
    val quizOptionVoteCounts: List<Int>? = null,
    val quizAnswer: Int? = null,
    val scale: Int = 2,
    val hasTitle: Boolean = true,
    val quizBgColor: ColorWrapper? = null,
    val quizTextColor: ColorWrapper? = null,
    val quizTextBgColor: ColorWrapper? = null,
    val quizOptionTextColor: ColorWrapper? = null,
    val quizOptionBgColor: ColorWrapper? = null,
    val quizOptionBorderColor: ColorWrapper? = null,
    val wrongAnswerColor: ColorWrapper? = null,
    val rightAnswerColor: ColorWrapper? = null,
    val animatedPercentBarColor: ColorWrapper? = null,
    val quizSelectedOptionBorderColor: ColorWrapper? = null,
    val quizBorderColor: ColorWrapper? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val optionIsBold: Boolean = false,
    val optionIsItalic: Boolean = false,
    val isResult: Boolean = false,
    val _percentVisible: Boolean? = null,
) : StorylyLayer() {
    // Falls back to a theme-based color when no option text color is set.
    val quizOptionTextColorOrDefault: ColorWrapper
        get() {
            // Only the exact string "Dark" selects white, so any other theme yields black,
            // including a different casing such as "dark"; a set quizOptionTextColor always wins
            // over the theme.
            return this.quizOptionTextColor ?: when {
                theme == "Dark" -> ColorWrapper(Color.WHITE)
                else -> ColorWrapper(Color.BLACK)
            }
        }

    /**
     * Builds the component before any choice is made: quizSelectedOption is -1, which lies outside
     * the option indices 0 until quizOptionTexts.size.
     */
    override fun toFeedComponent(layerItem: StorylyLayerItem): VideoFeedComponent = VideoFeedQuizComponent(
        id = layerItem.layerId,
        title = this.quizText,
        options = this.quizOptionTexts,
        rightAnswerIndex = this.quizAnswer,
        selectedOptionIndex = -1,
        customPayload = layerItem.customPayload
    )

    /**
     * Uses the same mapping as toFeedComponent but records index as the selected option. Index is
     * passed through unchecked, so with three options a value of 1 marks the second one.
     */
    override fun toFeedComponentAt(layerItem: StorylyLayerItem, index: Int): VideoFeedComponent = VideoFeedQuizComponent(
        id = layerItem.layerId,
        title = this.quizText,
        options = this.quizOptionTexts,
        rightAnswerIndex = this.quizAnswer,
        selectedOptionIndex = index,
        customPayload = layerItem.customPayload
    )

    /**
     * The label reads StorylyQuizLayer rather than the class name. Every property is listed in
     * constructor order, and null values print as "null".
     */
    override fun toString(): String {
        return "StorylyQuizLayer(" +
                "theme=${this.theme}, " +
                "optionsButtonHeight=${this.optionsButtonHeight}, " +
                "quizText=${this.quizText}, " +
                "quizOptionTexts=${this.quizOptionTexts}, " +
                "quizOptionVoteCounts=${this.quizOptionVoteCounts}, " +
                "quizAnswer=${this.quizAnswer}, " +
                "scale=${this.scale}, " +
                "hasTitle=${this.hasTitle}, " +
                "quizBgColor=${this.quizBgColor}, " +
                "quizTextColor=${this.quizTextColor}, " +
                "quizTextBgColor=${this.quizTextBgColor}, " +
                "quizOptionTextColor=${this.quizOptionTextColor}, " +
                "quizOptionBgColor=${this.quizOptionBgColor}, " +
                "quizOptionBorderColor=${this.quizOptionBorderColor}, " +
                "wrongAnswerColor=${this.wrongAnswerColor}, " +
                "rightAnswerColor=${this.rightAnswerColor}, " +
                "animatedPercentBarColor=${this.animatedPercentBarColor}, " +
                "quizSelectedOptionBorderColor=${this.quizSelectedOptionBorderColor}, " +
                "quizBorderColor=${this.quizBorderColor}, " +
                "isBold=${this.isBold}, " +
                "isItalic=${this.isItalic}, " +
                "optionIsBold=${this.optionIsBold}, " +
                "optionIsItalic=${this.optionIsItalic}, " +
                "isResult=${this.isResult}, " +
                "_percentVisible=${this._percentVisible}" +
                ")"
    }

    /**
     * Folds the same properties that equals compares, in constructor order, with a multiplier of
     * 31; nulls and false add 0, and true adds 1. For example, two layers differing only in isBold
     * are followed by five more multiplications, so their hashes differ by 31^5 = 28629151,
     * wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = this.theme.hashCode()
        result = result * 31 + this.optionsButtonHeight.hashCode()
        result = result * 31 + this.quizText.hashCode()
        result = result * 31 + this.quizOptionTexts.hashCode()
        result = result * 31 + (this.quizOptionVoteCounts?.hashCode() ?: 0)
        result = result * 31 + (this.quizAnswer?.hashCode() ?: 0)
        result = result * 31 + this.scale.hashCode()
        result = result * 31 + (if (this.hasTitle) 1 else 0)
        // Colors hash by their wrapped Int value, so a null wrapper adds 0, the same as a wrapped
        // color of 0.
        result = result * 31 + (this.quizBgColor?.color?.hashCode() ?: 0)
        result = result * 31 + (this.quizTextColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizTextBgColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizOptionTextColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizOptionBgColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizOptionBorderColor?.color?.hashCode() ?: 0)
        result = result * 31 + (wrongAnswerColor?.color?.hashCode() ?: 0)
        result = result * 31 + (rightAnswerColor?.color?.hashCode() ?: 0)
        result = result * 31 + (animatedPercentBarColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizSelectedOptionBorderColor?.color?.hashCode() ?: 0)
        result = result * 31 + (quizBorderColor?.color?.hashCode() ?: 0)
        result = result * 31 + (if (isBold) 1 else 0)
        result = result * 31 + (if (isItalic) 1 else 0)
        result = result * 31 + (if (optionIsBold) 1 else 0)
        result = result * 31 + (if (optionIsItalic) 1 else 0)
        result = result * 31 + (if (isResult) 1 else 0)
        result = result * 31 + (_percentVisible?.hashCode() ?: 0)
        return result
    }

    /**
     * Identity short-circuits first, and any object that is not a QuizLayer, including null, is
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is QuizLayer) {
            return false
        }
        // The height is compared with compareTo, so NaN equals NaN while 0.0f and -0.0f differ,
        // which matches Float.hashCode; lists and color wrappers use their own equals.
        return this.theme == other.theme &&
                this.optionsButtonHeight.compareTo(other.optionsButtonHeight) == 0 &&
                this.quizText == other.quizText &&
                this.quizOptionTexts == other.quizOptionTexts &&
                this.quizOptionVoteCounts == other.quizOptionVoteCounts &&
                this.quizAnswer == other.quizAnswer &&
                this.scale == other.scale &&
                this.hasTitle == other.hasTitle &&
                this.quizBgColor == other.quizBgColor &&
                this.quizTextColor == other.quizTextColor &&
                this.quizTextBgColor == other.quizTextBgColor &&
                this.quizOptionTextColor == other.quizOptionTextColor &&
                this.quizOptionBgColor == other.quizOptionBgColor &&
                this.quizOptionBorderColor == other.quizOptionBorderColor &&
                this.wrongAnswerColor == other.wrongAnswerColor &&
                this.rightAnswerColor == other.rightAnswerColor &&
                this.animatedPercentBarColor == other.animatedPercentBarColor &&
                this.quizSelectedOptionBorderColor == other.quizSelectedOptionBorderColor &&
                this.quizBorderColor == other.quizBorderColor &&
                this.isBold == other.isBold &&
                this.isItalic == other.isItalic &&
                this.optionIsBold == other.optionIsBold &&
                this.optionIsItalic == other.optionIsItalic &&
                this.isResult == other.isResult &&
                this._percentVisible == other._percentVisible
    }
}

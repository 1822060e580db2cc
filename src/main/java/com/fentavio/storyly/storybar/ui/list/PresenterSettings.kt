/*
 * Immutable holder of presenter display options, with hand-written equals, hashCode and toString
 * over all constructor fields. Title color, title font and interactive font are not stored. All
 * three methods use the constants -1, Typeface.DEFAULT_BOLD and Typeface.DEFAULT for them, so
 * these never vary between instances.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.Typeface
import com.fentavio.storyly.storybar.data.HashUtils

internal class PresenterSettings(
    val progressFillColor: Int,
    val progressBackgroundColor: Int,
    val titleVisible: Boolean,
    val coverVisible: Boolean,
    val closeVisible: Boolean,
    val headerShadowVisible: Boolean,
    val headerIconBorderColors: List<Any>,
    val titleTextSize: Pair<Int, Int>,
) {
    /**
     * The printed label is StorylyPresenterSettings rather than the class name.
     */
    override fun toString(): String {
        return "StorylyPresenterSettings(" +
            "progressFillColor=$progressFillColor, " +
            "progressBackgroundColor=$progressBackgroundColor, " +
            "titleVisible=$titleVisible, " +
            "coverVisible=$coverVisible, " +
            "closeVisible=$closeVisible, " +
            "headerShadowVisible=$headerShadowVisible, " +
            "titleColor=-1, " +
            "titleFont=${Typeface.DEFAULT_BOLD}, " +
            "interactiveFont=${Typeface.DEFAULT}, " +
            "headerIconBorderColors=$headerIconBorderColors, " +
            "titleTextSize=$titleTextSize" +
            ")"
    }

    /**
     * Each step adds a field's contribution and multiplies by 31, and Int overflow wraps silently.
     * For example, a fill color of 2 seeds the result at 62.
     */
    override fun hashCode(): Int {
        var result = progressFillColor.hashCode() * 31
        result = HashUtils.combine(progressBackgroundColor, result, 31)
        // A true flag adds 1 before the multiply, so a running value of 10 becomes 341 when the
        // flag is true and 310 when it is false.
        result = (result + if (titleVisible) 1 else 0) * 31
        result = (result + if (coverVisible) 1 else 0) * 31
        result = (result + if (closeVisible) 1 else 0) * 31
        // -1 is the fixed title color
        result = HashUtils.combine(-1, (result + if (headerShadowVisible) 1 else 0) * 31, 31)
        result = (Typeface.DEFAULT_BOLD.hashCode() + result) * 31
        result = (Typeface.DEFAULT.hashCode() + result) * 31
        // List hashing depends on element order, which matches the order-sensitive list comparison
        // in equals.
        result = (headerIconBorderColors.hashCode() + result) * 31
        return titleTextSize.hashCode() + result
    }

    /**
     * Checks identity first, then type, which also rejects null, then compares field by field and
     * returns early on the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PresenterSettings) return false

        if (progressFillColor != other.progressFillColor) return false
        if (progressBackgroundColor != other.progressBackgroundColor) return false
        if (titleVisible != other.titleVisible) return false
        if (coverVisible != other.coverVisible) return false
        if (closeVisible != other.closeVisible) return false
        if (headerShadowVisible != other.headerShadowVisible) return false
        if (Typeface.DEFAULT_BOLD != Typeface.DEFAULT_BOLD) return false
        if (Typeface.DEFAULT != Typeface.DEFAULT) return false
        if (headerIconBorderColors != other.headerIconBorderColors) return false
        if (titleTextSize != other.titleTextSize) return false

        return true
    }
}

/*
 * Immutable holder of bar layout values: orientation, section count, item paddings, background
 * color and four margins. equals, hashCode and toString are hand-written over all nine fields in
 * declaration order, so instances built from the same values compare and hash alike.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.HashUtils
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation

internal class BarSettings(
    val orientation: StoryGroupListOrientation,
    val sections: Int,
    val horizontalItemPadding: Int,
    val verticalItemPadding: Int,
    val backgroundColor: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int,
) {
    /**
     * Prints the fields in declaration order under the label BarSettings.
     */
    override fun toString(): String {
        return "BarSettings" +
            "(orientation=$orientation, " +
            "sections=$sections, " +
            "horizontalItemPadding=$horizontalItemPadding, " +
            "verticalItemPadding=$verticalItemPadding, " +
            "backgroundColor=$backgroundColor, " +
            "marginTop=$marginTop, " +
            "marginBottom=$marginBottom, " +
            "marginStart=$marginStart, " +
            "marginEnd=$marginEnd)"
    }

    /**
     * Seeds with orientation's hash times 31 and folds each following Int through
     * HashUtils.combine with multiplier 31. marginEnd is added last without a further multiply.
     */
    override fun hashCode(): Int {
        var result = orientation.hashCode() * 31
        result = HashUtils.combine(sections, result, 31)
        result = HashUtils.combine(horizontalItemPadding, result, 31)
        result = HashUtils.combine(verticalItemPadding, result, 31)
        result = HashUtils.combine(backgroundColor, result, 31)
        result = HashUtils.combine(marginTop, result, 31)
        result = HashUtils.combine(marginBottom, result, 31)
        result = HashUtils.combine(marginStart, result, 31)
        return marginEnd.hashCode() + result
    }

    /**
     * Checks identity first, then type, which also rejects null, then returns false at the first
     * differing field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarSettings) return false

        // Orientation is compared with its own equals, while the other fields are plain Int
        // comparisons.
        if (orientation != other.orientation) return false
        if (sections != other.sections) return false
        if (horizontalItemPadding != other.horizontalItemPadding) return false
        if (verticalItemPadding != other.verticalItemPadding) return false
        if (backgroundColor != other.backgroundColor) return false
        if (marginTop != other.marginTop) return false
        if (marginBottom != other.marginBottom) return false
        if (marginStart != other.marginStart) return false
        if (marginEnd != other.marginEnd) return false

        return true
    }
}

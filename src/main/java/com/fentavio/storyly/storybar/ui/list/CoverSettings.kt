/*
 * Holds the immutable values that style one story-group cover: size, border, seen and unseen
 * colors, pin icon and badge placement, and the title's text settings. As a data class it takes
 * equals and copy from its constructor properties, but toString and hashCode are written out by
 * hand so that both carry a thematic icon label slot that is always null. The factories in this
 * package read backgroundColor, badgeFont and badgeTextSize from it through the item view's
 * settings.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.PointF
import android.graphics.Typeface
import com.fentavio.storyly.storybar.data.PinIcon
import com.fentavio.storyly.storybar.data.Position
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation

/**
 * Cover configurations.
 *
 * @property backgroundColor Cover background
 * @property textSeenColor Title color for seen story
 * @property textUnseenColor Title color for unseen story
 * @property borderSeenColors Border gradient colors for seen story
 * @property borderUnseenColors Border gradient colors for unseen story
 * @property borderAnimation Animation type of the border gradient
 * @property width Width of the cover
 * @property height Height of the cover
 * @property borderRadius Corner radius of the cover
 * @property borderWidth Border width of the cover
 * @property titleTopMargin Space between the cover and title
 * @property pinIconVisible True, if pin icon is visible on story group icon; otherwise, false
 * @property pinIcon Pin icon of the story group icon
 * @property pinBackgroundColor Pin icon background color
 * @property pinColor Pin icon color
 * @property pinOffset Pin icon x and y positions offset values
 * @property pinSize Pin icon size
 * @property pinRadius Pin icon radius
 * @property pinPosition Position of the pin icon
 * @property badgeTextSize Font size of the badge text
 * @property badgeFont Font of the badge text
 * @property badgePosition Position of the badge icon
 * @property badgeOffset Badge icon x and y positions offset values
 * @property text Configuration for title
 */
internal data class CoverSettings(
    val width: Int,
    val height: Int,
    val borderRadius: Int,
    val borderWidth: Int,
    val borderSpace: Int,
    val titleTopMargin: Int,
    val backgroundColor: Int,
    val textSeenColor: Int,
    val textUnseenColor: Int,
    val borderSeenColors: List<Int>,
    val borderUnseenColors: List<Int>,
    val borderAnimation: StoryGroupAnimation,
    val pinIconVisible: Boolean,
    val pinIcon: PinIcon,
    val pinBackgroundColor: Int,
    val pinColor: Int,
    val pinOffset: PointF,
    val pinSize: Int,
    val pinRadius: Int,
    val pinPosition: Position,
    val badgeTextSize: Float,
    val badgeFont: Typeface,
    val badgePosition: Position,
    val badgeOffset: PointF,
    val text: TextSetting,
) {
    // The thematic icon label is never set, so it is printed as null.
    override fun toString(): String =
        "CoverSettings(width=$width, height=$height, borderRadius=$borderRadius, borderWidth=$borderWidth, " +
            "borderSpace=$borderSpace, titleTopMargin=$titleTopMargin, backgroundColor=$backgroundColor, " +
            "thematicIconLabel=null, textSeenColor=$textSeenColor, textUnseenColor=$textUnseenColor, " +
            "borderSeenColors=$borderSeenColors, borderUnseenColors=$borderUnseenColors, " +
            "borderAnimation=$borderAnimation, pinIconVisible=$pinIconVisible, pinIcon=$pinIcon, " +
            "pinBackgroundColor=$pinBackgroundColor, pinColor=$pinColor, pinOffset=$pinOffset, " +
            "pinSize=$pinSize, pinRadius=$pinRadius, pinPosition=$pinPosition, badgeTextSize=$badgeTextSize, " +
            "badgeFont=$badgeFont, badgePosition=$badgePosition, badgeOffset=$badgeOffset, text=$text)"

    /**
     * Folds the fields in constructor order with the usual multiply-by-31 chain, so instances that
     * are equal by value give equal hashes. Reordering these steps changes every hash. For
     * example, with width 1 and height 2, the first two steps give 1 and then 1 * 31 + 2 = 33,
     * since an Int hashes as itself.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = result * 31 + height.hashCode()
        result = result * 31 + borderRadius.hashCode()
        result = result * 31 + borderWidth.hashCode()
        result = result * 31 + borderSpace.hashCode()
        result = result * 31 + titleTopMargin.hashCode()
        result = result * 31 + backgroundColor.hashCode()
        // The always-null thematic icon label hashes as 0.
        result = result * 31
        result = result * 31 + textSeenColor.hashCode()
        result = result * 31 + textUnseenColor.hashCode()
        // A List hash depends on element order, so the same border colors in a different order
        // hash, and compare, as different.
        result = result * 31 + borderSeenColors.hashCode()
        result = result * 31 + borderUnseenColors.hashCode()
        result = result * 31 + borderAnimation.hashCode()
        // The flag adds 1 when the pin icon is visible and 0 when it is not.
        result = result * 31 + (if (pinIconVisible) 1 else 0)
        result = result * 31 + pinIcon.hashCode()
        result = result * 31 + pinBackgroundColor.hashCode()
        result = result * 31 + pinColor.hashCode()
        // pinOffset and badgeOffset are mutable PointF objects whose x and y feed into the hash,
        // so the hash stays stable only while those points are left unmodified.
        result = result * 31 + pinOffset.hashCode()
        result = result * 31 + pinSize.hashCode()
        result = result * 31 + pinRadius.hashCode()
        result = result * 31 + pinPosition.hashCode()
        // A Float hashes from its bit pattern, so 0.0f and -0.0f give different hashes.
        result = result * 31 + badgeTextSize.hashCode()
        result = result * 31 + badgeFont.hashCode()
        result = result * 31 + badgePosition.hashCode()
        result = result * 31 + badgeOffset.hashCode()
        // The text settings are hashed last, matching their place at the end of the constructor
        // and of toString.
        result = result * 31 + text.hashCode()
        return result
    }
}

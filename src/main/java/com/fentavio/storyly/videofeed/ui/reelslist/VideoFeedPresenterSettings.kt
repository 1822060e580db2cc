/*
 * Carries the presenter's visibility flags, progress colors and like icon type. Its toString and
 * hashCode also report fixed typefaces and a title color that are not constructor fields.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.graphics.Typeface
import com.fentavio.storyly.videofeed.data.LikeIconType

internal data class VideoFeedPresenterSettings(
    val progressVisible: Boolean,
    val progressColor: Int,
    val progressBackgroundColor: Int,
    val titleVisible: Boolean,
    val closeVisible: Boolean,
    val likeVisible: Boolean,
    val likeIconType: LikeIconType,
    val shareVisible: Boolean
) {
    val interactiveTypeface: Typeface get() = Typeface.DEFAULT
    val titleTypeface: Typeface get() = Typeface.DEFAULT_BOLD
    val titleColor: Int get() = -1

    // Typefaces and title color are fixed, so they are a constant part of toString and hashCode
    override fun toString(): String =
        "VideoFeedPresenterSettings(progressVisible=$progressVisible, progressColor=$progressColor, " +
            "progressBackgroundColor=$progressBackgroundColor, titleVisible=$titleVisible, " +
            "closeVisible=$closeVisible, likeVisible=$likeVisible, likeIconType=$likeIconType, " +
            "shareVisible=$shareVisible, interactiveTypeface=${Typeface.DEFAULT}, " +
            "titleTypeface=${Typeface.DEFAULT_BOLD}, titleColor=-1)"

    /**
     * Combines the constructor fields in declaration order with a multiplier of 31, counting
     * booleans as 1 or 0. It then adds Typeface.DEFAULT, Typeface.DEFAULT_BOLD and -1 in the same
     * order that toString lists them.
     */
    override fun hashCode(): Int {
        var result = if (progressVisible) 1 else 0
        result = 31 * result + progressColor.hashCode()
        result = 31 * result + progressBackgroundColor.hashCode()
        result = 31 * result + (if (titleVisible) 1 else 0)
        result = 31 * result + (if (closeVisible) 1 else 0)
        result = 31 * result + (if (likeVisible) 1 else 0)
        result = 31 * result + likeIconType.hashCode()
        result = 31 * result + (if (shareVisible) 1 else 0)
        // These constant terms are the same for every instance, so they keep this hash consistent
        // with equals, which is generated from the constructor fields alone.
        result = 31 * result + Typeface.DEFAULT.hashCode()
        result = 31 * result + Typeface.DEFAULT_BOLD.hashCode()
        result = 31 * result + (-1).hashCode()
        return result
    }
}

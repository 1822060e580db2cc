/*
 * Holds the look of one reels cover card: its size, colors, corner radius, nested text settings,
 * like and impression counters with their minimum counts, and content padding.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import com.fentavio.storyly.videofeed.data.LikeIconType

internal data class VideoFeedCoverSettings(
    val height: Int,
    val width: Int,
    val backgroundColor: Int,
    val cornerRadius: Int,
    val text: VideoFeedTextSettings,
    val likeIconType: LikeIconType,
    val textColor: Int,
    val likeVisible: Boolean,
    val likeMinCount: Int,
    val impressionVisible: Boolean,
    val impressionMinCount: Int,
    val contentPadding: Int
) {
    // The type indicator is always visible, so it is a fixed part of toString and hashCode
    override fun toString(): String =
        "VideoFeedCoverSettings(height=$height, width=$width, backgroundColor=$backgroundColor, " +
            "cornerRadius=$cornerRadius, text=$text, likeIconType=$likeIconType, textColor=$textColor, " +
            "likeVisible=$likeVisible, likeMinCount=$likeMinCount, impressionVisible=$impressionVisible, " +
            "impressionMinCount=$impressionMinCount, typeIndicatorVisibility=true, contentPadding=$contentPadding)"

    /**
     * Mixes the constructor fields in declaration order with the usual multiplier of 31, and adds
     * a constant 1 before contentPadding. Because equals is still generated from the constructor
     * fields, equal objects keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + likeIconType.hashCode()
        result = 31 * result + textColor.hashCode()
        // A boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (likeVisible) 1 else 0)
        result = 31 * result + likeMinCount.hashCode()
        result = 31 * result + (if (impressionVisible) 1 else 0)
        result = 31 * result + impressionMinCount.hashCode()
        // This constant step shifts every result by the same amount, so it never tells two
        // instances apart.
        result = 31 * result + 1
        result = 31 * result + contentPadding.hashCode()
        return result
    }
}

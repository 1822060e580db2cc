/*
 * Holds layout values for the reels list bar: orientation, section count, per-item padding,
 * background color and four outer margins.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation

internal data class VideoFeedBarSetting(
    val orientation: VideoFeedGroupListOrientation,
    val sections: Int,
    val horizontalItemPadding: Int,
    val verticalItemPadding: Int,
    val backgroundColor: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int,
)

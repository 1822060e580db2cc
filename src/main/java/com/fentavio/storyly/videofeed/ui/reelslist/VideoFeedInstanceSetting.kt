/*
 * Bundles optional view parameters with the bar and card settings for one reels list.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import com.fentavio.storyly.videofeed.ui.util.ViewParams

internal data class VideoFeedInstanceSetting(
    val view: ViewParams?,
    val bar: VideoFeedBarSetting,
    val card: VideoFeedCoverSettings
)

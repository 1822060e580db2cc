/*
 * Extends the placement's widget config with reels list settings and a share type, which together
 * decide whether sharing is enabled.
 */
package com.fentavio.storyly.videofeed.config

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.videofeed.ui.model.ShareType
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedPresenterSettings
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedPresenterSettingsMapper

internal class VideoFeedConfig(placement: STRPlacementConfig) : STRWidgetConfig(placement) {

    var reelsList: VideoFeedPresenterSettings = VideoFeedPresenterSettingsMapper(null).toPresenterSettings()
    var shareType: ShareType? = null

    /**
     * True when share is visible and shareType isn't Disabled (a null shareType passes), or
     * whenever likeVisible is true.
     */
    fun isShareEnabled(): Boolean {
        return !(!reelsList.shareVisible || shareType == ShareType.Disabled) ||
            reelsList.likeVisible
    }
}

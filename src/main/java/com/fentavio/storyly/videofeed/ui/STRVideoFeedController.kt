package com.fentavio.storyly.videofeed.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode

/**
 * A public contract for controlling VideoFeed widget externally.
 * This controller provides the user the API for controlling the
 * Video Feed widget.
 */
@Keep
interface STRVideoFeedController : STRWidgetController {
    /**
     * A method for opening a selected story in the VideoFeed Group.
     *
     * @param [feedGroupId]: The id of the VideoFeed Group to open.
     * @param [feedId]: The id of the story that you want to open.
     */
    fun open(
        feedGroupId: String,
        feedId: String? = null,
        play: STRVideoFeedPlayMode = STRVideoFeedPlayMode.Default,
    ): Boolean
}

/*
 * Carries the list of video feed groups as an STRDataPayload, and @Keep stops shrinking tools from
 * removing or renaming it.
 */
package com.fentavio.storyly.videofeed.data

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup

@Keep
data class VideoFeedDataPayload(
    val items: List<VideoFeedGroup>
) : STRDataPayload

/*
 * Records an open request: the group, an optional story, a play mode and an optional pause time.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode

internal data class OpenStoryRequest(
    val storyGroupId: String,
    val storyId: String?,
    val play: STRVideoFeedPlayMode,
    val pauseTime: Long?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isActive: Boolean = false
}

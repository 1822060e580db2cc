/*
 * Names a story by its group id and story id.
 */
package com.fentavio.storyly.videofeed.data.managers.conditional

internal data class StoryIndex(
    val groupId: String,
    val storyId: String,
)

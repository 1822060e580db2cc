package com.fentavio.storyly.storybar.data

/**
 * A group and, optionally, one of its stories.
 */
internal data class StoryIdentifier(val groupId: String, val storyId: String?)

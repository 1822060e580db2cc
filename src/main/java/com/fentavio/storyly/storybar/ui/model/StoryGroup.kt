package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep

/**
 * Model class to hold the Story Group data.
 */
@Keep
data class StoryGroup(
    val uniqueId: String,
    val title: String,
    val index: Int,
    val name: String?,
    val iconUrl: String?,
    val iconVideoUrl: String?,
    val iconVideoThumbnailUrl: String?,
    val seen: Boolean,
    val stories: List<Story>,
    val pinned: Boolean,
    val type: StoryGroupType,
    val style: StoryGroupStyle?,
    val nudge: Boolean
)

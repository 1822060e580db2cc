/*
 * What the list hands its cover player: release a group's cover video and move to the next group,
 * apply a group's video size to its cover, and find a group's card among the list's views.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import androidx.media3.common.VideoSize
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal typealias GroupRemovalHandler = (StorylyGroupItem?) -> Unit

internal typealias VideoSizeChangeHandler = (StorylyGroupItem?, VideoSize) -> Unit

internal typealias StoryGroupViewFinder = (StorylyGroupItem?) -> ReelsListItemView?

/**
 * Gives the text a screen reader reads for a group's card.
 */
internal typealias GroupAccessibilityDescription = (android.view.View) -> String

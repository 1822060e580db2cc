/*
 * Single shared item callback that accepts any group item and ignores it.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal object NoOpItemConsumer : (StorylyGroupItem) -> Unit {
    override fun invoke(it: StorylyGroupItem) {}
}

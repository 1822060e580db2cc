/*
 * Takes a group item and ignores it.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal object ReelsGroupItemConsumer : Function1<StorylyGroupItem, Unit> {
    override fun invoke(reelsGroupItem: StorylyGroupItem) {
    }
}

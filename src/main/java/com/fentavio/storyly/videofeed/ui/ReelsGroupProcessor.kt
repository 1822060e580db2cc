/*
 * Marks a reels group as seen and refreshes its products. Groups whose allSeen is already true are
 * skipped entirely.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class ReelsGroupProcessor(
    private val host: VideoFeedWidget
) : Function1<StorylyGroupItem, Unit> {
    override fun invoke(reelsGroupItem: StorylyGroupItem) {
        if (!reelsGroupItem.allSeen) {
            // Mark every enabled story of the group as seen
            reelsGroupItem.stories.forEach {
                // Disabled stories keep their current seen value.
                if (it.enabled) it.seen = true
            }
            // Called after the loop, so it sees every updated story flag.
            reelsGroupItem.updateAllSeen()

            host.verticalFeedDataManager.productStateManager.updateProducts(listOf(reelsGroupItem))
        }
    }
}

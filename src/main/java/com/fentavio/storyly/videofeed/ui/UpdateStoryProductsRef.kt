/*
 * Wraps DataProcessingManager.updateStoryProducts as a two-argument function. It passes the group
 * and story through as named arguments, and the manager does all the work.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager

internal class UpdateStoryProductsRef(
    private val receiver: DataProcessingManager
) : Function2<StorylyGroupItem, StorylyItem, Unit> {
    override fun invoke(groupItem: StorylyGroupItem, storylyItem: StorylyItem): Unit = receiver.updateStoryProducts(
        group = groupItem,
        item = storylyItem,
    )
}

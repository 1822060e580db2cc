/*
 * Function object that forwards a group and one of its story items to
 * DataProcessingManager.updateStoryProducts, so the manager can be passed where a two-argument
 * callback is expected.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager

internal class UpdateStoryProductsReference(
    private val processingManager: DataProcessingManager,
) : (StorylyGroupItem, StorylyItem) -> Unit {
    override fun invoke(group: StorylyGroupItem, story: StorylyItem) {
        processingManager.updateStoryProducts(group, story)
    }
}

/*
 * Asks the conditional manager to evaluate the given story and returns its Boolean result
 * unchanged.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.StorylyItem

internal class LayerLoadFailHandler(
    private val manager: DataProcessingManager,
    private val story: StorylyItem,
) {

    suspend fun run(): Boolean {
        return manager.conditionalManager.value.evaluateStory(
            story
        )
    }
}

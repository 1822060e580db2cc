/*
 * Adapts DataProcessingManager.updateStoryCondition into a plain (StorylyItem) -> Boolean
 * function.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import kotlinx.coroutines.runBlocking

internal class StoryConditionRef(
    private val receiver: DataProcessingManager
) : Function1<StorylyItem, Boolean> {
    /**
     * runBlocking makes the calling thread wait until the call finishes on the manager's
     * dispatcher.
     */
    override fun invoke(storylyItem: StorylyItem): Boolean = runBlocking(receiver.dispatcher) {
        receiver.conditionalManager.value.evaluateStory(storylyItem)
    }
}

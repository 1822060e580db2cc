/*
 * Predicate that decides whether a story's own conditions and its group-level conditions apply,
 * using the manager's conditional and segment managers. It blocks the calling thread with
 * runBlocking on the manager's dispatcher until the suspending check finishes, so callers get a
 * plain Boolean.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import kotlinx.coroutines.runBlocking

internal class StoryConditionReference(private val manager: DataProcessingManager) : (StorylyItem) -> Boolean {
    override fun invoke(story: StorylyItem): Boolean {
        return runBlocking(manager.dispatcher) {
            manager.conditionalManager.value.evaluateStory(story)
        }
    }
}

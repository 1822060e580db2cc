/*
 * Reacts to a change in a poll, quiz or image-quiz component by writing its selected option index
 * into the shared conditional state map. It then re-evaluates the story groups against that
 * component and queues a conditional data-processing pass. The state write comes first because the
 * later steps read the manager it returns.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalEntry
import com.fentavio.storyly.storybar.data.managers.processing.ConditionalDataUpdateAction
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryGroup
import com.fentavio.storyly.storybar.ui.model.StoryImageQuizComponent
import com.fentavio.storyly.storybar.ui.model.StoryPollComponent
import com.fentavio.storyly.storybar.ui.model.StoryQuizComponent

/**
 * Triggered whenever a conditional story component's state changes,
 * e.g. the user chooses a poll or quiz option on a story.
 */
internal class ConditionalStateUpdater(
    private val widget: StoryBarWidget
) : (StoryGroup, Story, StoryBarComponent) -> Unit {

    override fun invoke(storyGroup: StoryGroup, story: Story, storyComponent: StoryBarComponent) {
        val dataManager = widget.storyBarDataManager
        // Is null when the widget has no presenter; orEmpty below then evaluates against an empty
        // list.
        val storyGroups = widget.storyBarPresenter?.currentStoryGroups()

        // Update conditional state
        val newState = dataManager.conditionalManager.value.let { conditionalManager ->
            var states: Map<String, ConditionalEntry> = LinkedHashMap()
            // Takes the map reference inside sync; the entry edit and the write-back below happen
            // outside that block.
            conditionalManager.conditionalStates.sync { states = it }

            // A component without a conditional entry stops the whole update, because return@let
            // null makes the elvis operator return from invoke.
            if (!states.containsKey(storyComponent.id)) {
                return@let null
            }

            // Any other component type sets the entry's selection to null.
            states[storyComponent.id]?.answer = when (storyComponent) {
                is StoryPollComponent -> storyComponent.selectedOptionIndex
                is StoryQuizComponent -> storyComponent.selectedOptionIndex
                is StoryImageQuizComponent -> storyComponent.selectedOptionIndex
                else -> null
            }

            // Writes the map back to the holder after the entry object was changed in place.
            conditionalManager.conditionalStates.value = states
            dataManager.conditionalManager.value
        } ?: return

        // Evaluate view indexes for new state
        newState.update(
            storyGroups.orEmpty(),
            storyComponent.id
        )

        // Update processed data again, since we evaluated view indexes
        dataManager.requestDataProcessing(
            STRQueueItemType.ConditionalDataUpdate,
            ConditionalDataUpdateAction(dataManager, storyComponent)
        )
    }
}

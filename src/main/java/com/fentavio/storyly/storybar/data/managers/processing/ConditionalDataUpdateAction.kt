/*
 * Work of a ConditionalDataUpdate queue item, run when the item starts: the answer given to the
 * component's layer is applied to the raw story groups, so the processing that follows shows or
 * hides the stories that layer gates.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.ui.model.StoryBarComponent

internal class ConditionalDataUpdateAction(
    private val dataManager: StoryBarDataManager,
    private val storyComponent: StoryBarComponent
) : ProcessingRequest {
    override fun invoke() {
        val storyGroups = dataManager.processor.storyGroupsState.value?.storyGroups ?: return
        dataManager.conditionalManager.value.update(storyGroups, storyComponent.id)
    }
}

/*
 * Reacts to an answer on an interactive component by updating conditional state and queueing a
 * data refresh. It copies the conditional manager's interactive map into a local snapshot. Only
 * when the component's id is present does it record the new selected option, write the snapshot
 * back, have the manager process the reaction across the current groups, and enqueue a
 * ConditionalDataUpdate job on the data manager's scope. A component that is absent from the map
 * is ignored.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalInteractive
import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalMapCopier
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedImageQuizComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedPollComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedQuizComponent
import kotlin.jvm.internal.Ref

internal class ConditionalUpdateHandler(private val widget: STRVideoFeedWidget) : (VideoFeedGroup, VideoFeedItem, VideoFeedComponent) -> Unit {
    override fun invoke(storyGroup: VideoFeedGroup, story: VideoFeedItem, storyComponent: VideoFeedComponent) {
        val dataProcessingManager = widget.verticalFeedDataManager
        val groups = widget.feedPresenter?.storylyGroupItems
        val conditionalManager = dataProcessingManager.conditionalManager.value
        // Snapshot of the interactive component states keyed by component id
        val interactiveMapRef = Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>()
        // With an empty starting map, the component counts as absent unless the copier puts its id
        // there.
        interactiveMapRef.element = LinkedHashMap()
        conditionalManager.conditionMaps.sync(ConditionalMapCopier(interactiveMapRef))
        if (interactiveMapRef.element.containsKey(storyComponent.id)) {
            val interactive = interactiveMapRef.element[storyComponent.id]
            if (interactive != null) {
                // Only poll, quiz and image-quiz components carry a selection; any other component
                // type clears the selection to null.
                interactive.reaction = when (storyComponent) {
                    is VideoFeedPollComponent -> storyComponent.selectedOptionIndex
                    is VideoFeedQuizComponent -> storyComponent.selectedOptionIndex
                    is VideoFeedImageQuizComponent -> storyComponent.selectedOptionIndex
                    else -> null
                }
            }
            // Assigning the snapshot replaces the whole map, not just the entry that changed.
            conditionalManager.conditionMaps.value = interactiveMapRef.element
            // When there is no presenter, the groups are null and are passed as an empty list; the
            // reaction is still processed.
            conditionalManager.processReaction(
                storyGroups = groups ?: emptyList(),
                interactiveId = storyComponent.id
            )
            val type = STRQueueItemType.ConditionalDataUpdate
            STRLog.debug("Data processing requested, type: ${type.name}")
            // The update is queued on the manager's scope, so invoke does not wait for the
            // queued processing.
            dataProcessingManager.enqueue(type, null) {}
        }
    }
}

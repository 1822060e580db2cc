/*
 * Keeps a group's views in step with its group item. After each assignment it records disabled
 * stories and takes them out of the story list in place (they wait for their conditions), pushes the item to the footer, layer
 * container and header, and starts at the story an open request chose (currentStoryIndex), else the first.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GroupItemObserver2(
    private val group: ReelsGroupView
) : ObservableProperty<StorylyGroupItem?>(null) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyGroupItem?,
        newValue: StorylyGroupItem?
    ) {
        group.storylyGroupItem?.stories?.forEachIndexed { index, item ->
            if (!item.enabled) {
                // Keys are positions in the list before nulls are removed below, so they can
                // differ from the positions left afterwards.
                group.pendingItems.put(index, item)
            }
        }

        // Mutates the group's own story list, so every view handed the item next sees the list
        // without the held-back stories.
        group.storylyGroupItem?.stories?.removeAll(UnhiddenItemFilter)

        group.reelsFooterView.storylyGroupItem = group.storylyGroupItem
        group.reelsLayerContainerView.setupGroupItem(group.storylyGroupItem)
        group.storylyHeaderView.storylyGroupItem = group.storylyGroupItem
        // Reset last, after every child view already holds the new item: to the item an open
        // asked for (the group's currentStoryIndex), else the first.
        val start = group.storylyGroupItem?.currentStoryIndex?.takeIf { it > 0 } ?: 0
        group.reelsLayerContainerView.storylyCurrentIndex = start
        group.storylyCurrentIndex = start
    }
}

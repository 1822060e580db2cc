/*
 * Watches the story bar's group list. Each time the list is replaced, it keeps the selected group
 * pointing at the same group and sends a calculated diff to the adapter.
 */
package com.fentavio.storyly.storybar.ui.presenter

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.storyly.storybar.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GroupListObserver(
    value: List<StoryGroupItem>,
    private val recyclerView: StoryBarView
) : ObservableProperty<List<StoryGroupItem>>(value) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<StoryGroupItem>,
        newValue: List<StoryGroupItem>
    ) {
        val oldListIds = oldValue.map { it.id }
        // Groups whose id was not in the old list count as newly added.
        val updatedGroups = newValue.filter { updatedGroup ->
            oldListIds.contains(updatedGroup.id).not()
        }
        updatedGroups.forEach { addedGroup ->
            val addedGroupIndex = newValue.indexOfFirst {
                it.id == addedGroup.id
            }
            // An insert at or before the selection pushes the selected group one place to the
            // right. For example, with selection 2, a group added at index 0 moves the selection
            // to 3, and a group added at index 4 leaves it at 2.
            if (addedGroupIndex <= recyclerView.selectedStorylyGroupIndex) {
                recyclerView.selectedStorylyGroupIndex += 1
            }
        }

        (recyclerView.adapter as StoryGroupAdapter)
            .let { adapter ->
                DiffUtil.calculateDiff(
                    GroupDiffCallback(oldValue, newValue, adapter), true
                ).also {
                    // The diff is calculated with move detection on. Applying it gives the adapter
                    // fine-grained change notifications instead of a full rebind.
                    it.dispatchUpdatesTo(adapter)
                }
            }
    }
}

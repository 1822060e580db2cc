/*
 * Observable delegate that holds a group view's selected story index and checks each assignment
 * against the group's stories. An accepted index updates the group's selected story, the shown
 * item, and the footer and header indices. A rejected index clears both indices and keeps the
 * previous value.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.util.getOrNull
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SelectedIndexProperty(
    private val groupView: ReelsGroupView
) : ObservableProperty<Int?>(null) {

    override fun beforeChange(property: KProperty<*>, oldValue: Int?, newValue: Int?): Boolean {
        // When the group or its stories are null, the bound falls back to Int.MIN_VALUE, so every
        // index is rejected.
        return if (newValue != null &&
            newValue <= (groupView.storylyGroupItem?.stories?.size ?: Int.MIN_VALUE) &&
            groupView.storylyGroupItem?.stories?.let { it.getOrNull(newValue) } != null
        ) {
            groupView.storylyGroupItem?.let {
                it.selectedStory =
                    it.stories?.getOrNull(newValue)
            }
            // This runs after selectedStory is assigned, so setItem receives the newly selected
            // story.
            groupView.storylyItem = groupView.storylyGroupItem?.selectedStory
            groupView.reelsFooterView.storylyCurrentIndex = newValue
            groupView.storylyHeaderView.storylyCurrentIndex = newValue
            true
        } else {
            groupView.reelsFooterView.storylyCurrentIndex = null
            groupView.storylyHeaderView.storylyCurrentIndex = null
            false
        }
    }
}

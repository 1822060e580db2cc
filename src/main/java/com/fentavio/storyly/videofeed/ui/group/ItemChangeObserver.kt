/*
 * Rebinds the group's current item when its item property is reassigned to another object.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Rebinds the group's current item when a different item is set.
 */
internal class ItemChangeObserver(
    private val group: ReelsGroupView
) : ObservableProperty<StorylyItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyItem?,
        newValue: StorylyItem?
    ) {
        val oldItem = oldValue
        val currentItem = newValue

        // Compares by reference, so assigning an equal but distinct item still rebinds, while
        // reassigning the same instance, or null over null, does nothing.
        if (oldItem !== currentItem) {
            group.bindCurrentItem()
        }
    }
}

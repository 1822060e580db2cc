/*
 * Property delegate that holds a nullable list view, starts as null and reacts after each
 * assignment.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Extended [kotlin.properties.ObservableProperty],
 * which releases the previous list view when the value is cleared.
 */
internal class ListenerChangeProperty :
    ObservableProperty<StorylyListRecyclerView?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyListRecyclerView?,
        newValue: StorylyListRecyclerView?
    ) {
        // Only a change from a view to null calls releaseVideo; replacing one view with another
        // leaves the old view untouched.
        if (newValue == null && oldValue != null) {
            oldValue.releaseVideo()
        }
    }
}

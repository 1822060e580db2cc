/*
 * Observable group-list property. Every assignment pushes the new list to the widget's reels list.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StoryGroupItemsObserver(
    initialValue: ArrayList<StorylyGroupItem>,
    private val host: VideoFeedWidget
) : ObservableProperty<MutableList<StorylyGroupItem>>(
    initialValue = initialValue
) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: MutableList<StorylyGroupItem>,
        newValue: MutableList<StorylyGroupItem>
    ) {
        // A copy is passed, so later edits to the assigned list do not reach the reels list, and
        // in-place mutation triggers nothing.
        host.storylyGroupRecyclerView.storylyGroupItems = newValue.toMutableList()
    }
}

/*
 * Serves as the delegate for the owner's storylyGroupItem. After every assignment, even of the
 * same item, it rebinds the owner's group view with the converted item or with null, and it does
 * nothing while that view is null.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GroupItemObserver(private val owner: ReelsGroupView) :
    ObservableProperty<StorylyGroupItem?>(null) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyGroupItem?,
        newValue: StorylyGroupItem?
    ) {
        owner.storyGroupView?.bind(
            videoFeedGroup = owner.storylyGroupItem?.toVideoFeedGroup()
        )
    }
}

/*
 * Delegate behind the header's group item: each non-null assignment rebinds the sponsored label
 * and close button on the owner, while assigning null leaves the views unchanged.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StorylyGroupItemObserver(private val owner: ReelsHeaderView) : ObservableProperty<StorylyGroupItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyGroupItem?,
        newValue: StorylyGroupItem?,
    ) {
        if (newValue == null) {
            return
        }

        owner.bindSponsoredLayout()
        owner.bindCloseButton()
    }
}

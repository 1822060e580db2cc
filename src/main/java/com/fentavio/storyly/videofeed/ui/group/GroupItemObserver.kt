/*
 * A property delegate that starts at null and rebinds the sidebar holder each time a non-null
 * group item is assigned.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GroupItemObserver(private val holder: LikeShareViewHolder) :
    ObservableProperty<StorylyGroupItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyGroupItem?,
        newValue: StorylyGroupItem?,
    ) {
        // Assigning null leaves the holder showing its previous binding.
        val t = newValue ?: return
        holder.bindGroupItem(t)
    }
}

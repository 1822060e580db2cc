/*
 * Delegated property that holds the active reels list and starts as null. Only a change from a
 * list to null calls releasePlayer on the old list; swapping one list for another releases
 * nothing.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListRecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ActiveReelObserver : ObservableProperty<ReelsListRecyclerView?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: ReelsListRecyclerView?,
        newValue: ReelsListRecyclerView?
    ) {
        // Release the previous list's player once it is cleared
        if (newValue == null && oldValue != null) {
            oldValue.releasePlayer()
        }
    }
}

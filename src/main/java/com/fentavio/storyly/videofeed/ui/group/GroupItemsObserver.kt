/*
 * Reacts to each assignment of the group list. It shifts the selected index past newly inserted
 * groups, diffs the old list against the new one into the recycler's adapter, then posts
 * TutorialStartRunnable to the main looper. The post means it runs after the update dispatch.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class GroupItemsObserver(
    initialValue: ArrayList<StorylyGroupItem>,
    private val group: StorylyGroupRecyclerView,
) : ObservableProperty<List<StorylyGroupItem>>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<StorylyGroupItem>,
        newValue: List<StorylyGroupItem>,
    ) {
        val oldListIds = oldValue.map { it.groupId }
        val newSlides = newValue.filter { !oldListIds.contains(it.groupId) }

        // Keep the selected group in place when groups are inserted before it
        newSlides.forEach { group ->
            val addedPosition = newValue.indexOfFirst { it.groupId == group.groupId }
            // This test uses the index as already shifted. With groups added at 0 and 1 and
            // selectedIndex 1, the index moves to 2 and then 3, so the old selected group stays
            // selected. A group appended after it leaves the index unchanged.
            if (addedPosition <= this@GroupItemsObserver.group.selectedIndex) {
                this@GroupItemsObserver.group.selectedIndex++
            }
        }

        val diffResult = DiffUtil.calculateDiff(GroupDiffCallback(oldValue, newValue, (group as RecyclerView).adapter as StorylyGroupAdapter), true)
        diffResult.dispatchUpdatesTo((group.adapter as StorylyGroupAdapter))

        Handler(Looper.getMainLooper()).post(TutorialStartRunnable(group))
    }
}

/*
 * Adapts a list of nullable StorylyGroupItems to ReelsGroupView rows in a ReelsListRecyclerView.
 * Assigning storylyGroupItems diffs the old list against the new one. When nothing changed, it
 * hands any pending items held by the list view to setStorylyAdapterData instead. Rows report
 * clicks as a Selected analytics event plus the group and its index, and describe themselves for
 * accessibility. On detach, a row releases its player and, if it showed the current group, stops
 * that group's progress timer and pending playback.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.util.ui.ButtonDescriptionDelegate
import kotlin.properties.Delegates

internal class StorylyGroupAdapter(private val listView: ReelsListRecyclerView) :
    RecyclerView.Adapter<ReelsListViewHolder>(), ReelsListCallback {

    /**
     * The list starts as four null placeholders, so getItemCount returns 4 before any real data
     * arrives.
     */
    var storylyGroupItems: List<StorylyGroupItem?> by Delegates.observable(
        List<StorylyGroupItem?>(4) { null },
    ) { _, oldList, newList ->
        val isAllGroupsTheSame = oldList.size == newList.size && oldList.indices.all {
            isSameGroupContent(oldList[it], newList[it])
        }

        if (isAllGroupsTheSame) {
            // The pending field is cleared before the call, so the pending items are used only
            // once.
            listView.pendingStorylyGroupItems?.let { pending ->
                listView.pendingStorylyGroupItems = null
                listView.setStorylyAdapterData(pending)
            }
        } else {
            // The layout manager state is saved before the updates and restored after them, to
            // keep the scroll position it had.
            val listState: Parcelable? = listView.layoutManager?.onSaveInstanceState()
            // Passing true makes DiffUtil also detect moved items.
            val diffResult = DiffUtil.calculateDiff(
                ReelsListDiffCallback(oldList, newList, this),
                true,
            )
            diffResult.dispatchUpdatesTo(listView.storylyGroupAdapter)
            listView.layoutManager?.onRestoreInstanceState(listState)
        }
    }

    private fun onGroupClicked(
        storylyGroupView: ReelsGroupView,
        adapter: StorylyGroupAdapter,
        recyclerView: ReelsListRecyclerView,
        view: View
    ) {
        val storylyGroupItem = storylyGroupView.storylyGroupItem ?: return

        // groupIndex is -1 when no item with this id is in the list.
        val groupIndex = adapter.storylyGroupItems.indexOfFirst {
            it?.groupId == storylyGroupItem.groupId
        }

        // The story reported in the event is the one whose index equals the group's unseen count.
        val storyIndex = storylyGroupItem.unseenCountComputed
        val storyItem = storylyGroupItem.stories[storyIndex]
        recyclerView.trackEvent(EventRequest(
            event = AnalyticsEvent2.Selected,
            storyGroup = storylyGroupItem,
            story = storyItem,
        ))
        recyclerView.onStorylyGroupSelected?.invoke(storylyGroupItem, groupIndex)
    }

    fun createGroupViewHolder(group: ViewGroup): ReelsListViewHolder {
        // The listeners read the view's current item when they fire, so rebinding a recycled row
        // needs no new listeners.
        val storylyGroupView = ReelsGroupView(group.context, listView.config, listView.setting).also {
            it.setOnClickListener { view ->
                this.onGroupClicked(
                    storylyGroupView = it,
                    adapter = this,
                    recyclerView = listView,
                    view = view,
                )
            }
            ViewCompat.setAccessibilityDelegate(it, ButtonDescriptionDelegate { v ->
                if (v !is ReelsGroupView) return@ButtonDescriptionDelegate ""
                val groupItem: StorylyGroupItem = v.storylyGroupItem ?: return@ButtonDescriptionDelegate ""
                val groupIndex = storylyGroupItems.indexOfFirst { groupItem.groupId == it?.groupId }
                val isStorySeen = listView.localizationManager.getLocalizedString(
                    if (groupItem.allSeen) R.string.st_desc_seen else R.string.st_desc_unseen
                )
                val descStringKey =
                    if (groupItem.pinned) R.string.st_desc_story_group_pinned
                    else R.string.st_desc_story_group_unpinned

                // Positions are 1-based; the third of ten groups is described with 3 and 10.
                listView.localizationManager.getLocalizedString(
                    descStringKey,
                    groupIndex + 1,
                    storylyGroupItems.size,
                    groupItem.title,
                    isStorySeen
                )
            })
        }

        return ReelsListViewHolder(storylyGroupView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReelsListViewHolder {
        return createGroupViewHolder(parent)
    }

    override fun getItemCount(): Int = storylyGroupItems.size

    /**
     * Only these seven fields are compared, so a change limited to other fields does not trigger a
     * diff. Two null placeholders count as the same.
     */
    override fun isSameGroupContent(oldItem: StorylyGroupItem?, newItem: StorylyGroupItem?): Boolean {
        return (oldItem?.groupId == newItem?.groupId)
            && (oldItem?.allSeen == newItem?.allSeen)
            && (oldItem?.title == newItem?.title)
            && (oldItem?.iconImageUrl == newItem?.iconImageUrl)
            && (oldItem?.iconVideoUrl == newItem?.iconVideoUrl)
            && (oldItem?.iconThumbnailUrl == newItem?.iconThumbnailUrl)
            && (oldItem?.pinned == newItem?.pinned)
    }

    override fun onBindViewHolder(holder: ReelsListViewHolder, position: Int) {
        // Rows whose view is not a ReelsGroupView are left unbound.
        val groupView = (holder.itemView as? ReelsGroupView) ?: return

        val currentItem = storylyGroupItems[position]
        (groupView.storyGroupView as? ReelsListItemView)?.storylyGroupItem = currentItem
        groupView.storylyGroupItem = currentItem
    }

    override fun onViewDetachedFromWindow(holder: ReelsListViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val groupView = holder.itemView as? ReelsGroupView ?: return
        (groupView.storyGroupView as? ReelsListItemView)?.releasePlayer()
        val groupItem = groupView.storylyGroupItem ?: return
        val recyclerView = listView
        val helper = recyclerView.storyGroupVideoPlayer
        // The timer and pending playback are stopped only when the detached row shows the group
        // the player helper treats as current.
        if (groupItem.groupId == helper.currentGroupItem?.groupId) {
            helper.progressTimer?.apply {
                // Removing message 1 and setting cancelled happen together under the timer's own
                // lock.
                synchronized(this) {
                    handler.removeMessages(1)
                    cancelled = true
                }
            }
            helper.progressTimer = null
            helper.cancelPendingPlayback()
        }
    }
}

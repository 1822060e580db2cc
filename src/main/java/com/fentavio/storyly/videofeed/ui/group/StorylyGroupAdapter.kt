/*
 * Turns the group list of a StorylyGroupRecyclerView into full-size ReelsGroupView pages whose
 * callbacks forward to that recycler. Binding only stages a group in tempStorylyGroupItem.
 * Attaching to the window promotes it to storylyGroupItem and renders it. Detaching puts held-back
 * stories back and stops playback, so a page that is bound but not attached does not render.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.util.getOrNull

internal class StorylyGroupAdapter(
    private val group: StorylyGroupRecyclerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = group.storylyGroupItems.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val categoryView =
            ReelsGroupView(context, group.localizationManager, group.config, group.trackEventCallback).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                onClosed = OnClosedLambda(group)
                onBottomSheetDrag = DisallowInterceptLambda(group)
                onDismissed = DismissedLambda(group)
                onStorylyActionClicked = group.onStorylyActionClicked
                onStoryLayerInteraction = group.onStoryLayerInteraction
                onStoryConditionCheck = group.onStoryConditionCheck
                onProductsRequested = group.onProductsRequested
                onWishlistUpdate = group.onWishlistUpdate
                onStorylyGroupStart = group.onStorylyGroupStart
            }
        return ReelsGroupViewHolder(categoryView)
    }

    /**
     * Every holder is a ReelsGroupViewHolder because onCreateViewHolder creates only that type,
     * which makes the casts here and below hold.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        (holder as ReelsGroupViewHolder).reelsGroupView.apply {
            storylyGroupItems = group.storylyGroupItems
            tempStorylyGroupItem = group.storylyGroupItems.getOrNull(position)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as ReelsGroupViewHolder).reelsGroupView.apply {
            storylyGroupItem = tempStorylyGroupItem
            renderCurrentStory()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as ReelsGroupViewHolder).reelsGroupView.apply {
            val iterator = pendingItems.iterator()

            // Put the held-back stories back into the group before the view stops
            while (iterator.hasNext()) {
                val (position, value) = iterator.next()
                // A position past the end is appended; otherwise the story is inserted there and
                // later stories shift right. For example, with 3 stories, (5, s) lands at index 3
                // while (1, s) lands at index 1. When storylyGroupItem is null nothing is added,
                // but the entry is still removed.
                if (position > (storylyGroupItem?.stories?.size ?: 0)) {
                    storylyGroupItem?.stories?.add(value)
                } else {
                    storylyGroupItem?.stories?.add(position, value)
                }

                // Draining pendingItems means a later detach never reinserts the same story. Each
                // insert also shifts the positions that later entries refer to.
                iterator.remove()
            }

            stopPlayback()
        }
    }
}

/*
 * Backs the story bar's pager with one StoryBarPresenter page per story group, wiring each page's
 * navigation, gesture and host callbacks to the StoryBarView. A group goes through a fixed order:
 * binding stores it as tempStorylyGroupItem, attaching makes it the presenter's storylyGroupItem
 * and reports it as shown, and detaching restores held-back stories. After a detach that is not
 * part of a user drag, auto scrolling is switched off and the selected group resumes 200 ms later.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

internal class StoryGroupAdapter(private val recyclerView: StoryBarView) :
    RecyclerView.Adapter<StoryGroupViewHolder>() {

    override fun getItemCount() = recyclerView.storylyGroupItems.size

    override fun onViewDetachedFromWindow(holder: StoryGroupViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Each pending entry is put back into the group's story list. The value goes in at the
        // key's index when that index is below the current size, and is appended otherwise. For
        // example, an entry keyed 1 in a three-story list goes in at index 1, and an entry keyed 5
        // goes at the end. Entries are removed through the iterator while looping, and then
        // clearPending runs.
        with(holder.getPresenter()) {
            pendingStories.entries.iterator().apply {
                while (hasNext()) {
                    val next = next()
                    val newIndex = next.value
                    val previousIndex = next.key
                    if ((storylyGroupItem?.stories?.size ?: 0) > previousIndex) {
                        storylyGroupItem?.stories?.add(previousIndex, newIndex)
                    } else {
                        storylyGroupItem?.stories?.add(newIndex)
                    }
                    remove()
                }
            }
            clearPending()
        }
        // While the user is dragging, the pager is still moving, so auto scrolling is left on and
        // no resume is scheduled.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }
        recyclerView.autoScrollEnabled = false
        // The selected index is read when the post runs, not when it is queued. If no presenter
        // exists at that index, nothing resumes.
        Handler(Looper.getMainLooper()).postDelayed(
            { resumeSelectedGroup(recyclerView) }, 200
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryGroupViewHolder {
        val storyView = StoryBarPresenter(
            parent.context,
            recyclerView.config,
            recyclerView.localizationManager,
            recyclerView.trackEvent
        ).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            onClosed = recyclerView.onClosed
            onCompleted = ScrollToNextGroupAction(recyclerView)
            onPrevious = ScrollToPreviousGroupAction(recyclerView)
            onDismissed = DismissedAction(recyclerView)
            onSwipeHorizontal = MarkAnimatingAction(recyclerView)
            onTouchUp = ClearAnimatingAction(recyclerView)
            onSwipeDown = BackgroundAlphaUpdater(recyclerView)
            onPullDown = BackgroundVisibilityUpdater(recyclerView)
            onStorylyActionClicked = recyclerView.onStorylyActionClicked
            onStoryViewed = recyclerView.onStoryViewed
            onStoryLayerInteraction = { group, story, component -> recyclerView.onStoryLayerInteraction(group, story, component) }
            onWishlistUpdate = { event, item, onSuccess, onFail -> recyclerView.onWishlistUpdate(event, item, onSuccess, onFail) }
        }
        return StoryGroupViewHolder(storyView)
    }

    override fun onBindViewHolder(holder: StoryGroupViewHolder, position: Int) {
        with(holder.getPresenter()) {
            storylyGroupItems = recyclerView.storylyGroupItems
            // The group is only staged here. storylyGroupItem changes when the view is attached,
            // so a holder that is bound but never shown does not replace the presenter's current
            // group.
            tempStorylyGroupItem = recyclerView.storylyGroupItems.getOrNull(position)
        }
    }

    override fun onViewAttachedToWindow(holder: StoryGroupViewHolder) {
        super.onViewAttachedToWindow(holder)
        val presenter = holder.getPresenter()
        presenter.storylyGroupItem = presenter.tempStorylyGroupItem
        presenter.onGroupAttached()
    }

    companion object {
        private fun resumeSelectedGroup(recyclerView: StoryBarView) {
            recyclerView.getPresenter(recyclerView.selectedStorylyGroupIndex)?.resume()
        }
    }
}

/*
 * Moves the story bar on to the next group. If the last list item is already visible, it reports
 * completion and stops. Otherwise it sets isAnimating and runs a 200 ms eased ValueAnimator. The
 * animator's values are turned into horizontal scrolls of about one bar width, and two listener
 * objects built from the view receive the animator's lifecycle events.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class ScrollToNextGroupAction(private val view: StoryBarView) : () -> Unit {
    override fun invoke() {
        val storyGroupItem =
            view.storylyGroupItems.getOrNull(view.selectedStorylyGroupIndex)
        if ((view.linearLayoutManager as LinearLayoutManager).findLastVisibleItemPosition() == view.storylyGroupItems.size - 1) {
            // The two events bracket onCompleted, GroupComplete before it and LastGroupCompleted
            // after it, and both take the possibly null group looked up above.
            view.trackEvent(
                StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.GroupComplete, storyGroupItem, storyGroupItem?.selectedStoryItem)
            )
            view.onCompleted()
            view.trackEvent(
                StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.LastGroupCompleted, storyGroupItem, storyGroupItem?.selectedStoryItem)
            )
            return
        }
        // The flag is set before the animator is built, so it is already true when the first
        // update scrolls the view.
        view.isAnimating = true
        val measuredWidth = view.measuredWidth
        // One animation step per pixel of the bar's width, walked backwards in right-to-left layouts
        val values = IntArray(measuredWidth) { it + 1 }
        if (!view.isLayoutDirectionLtr()) {
            values.reverse()
        }
        ValueAnimator.ofInt(*values).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
            // The start sits on the same side as the first emitted value. In LTR it starts at 0,
            // so width 3 emits 1,2,3 and scrolls +1,+1,+1 = 3 px. In RTL it starts at the width,
            // so the values 3,2,1 scroll 0,-1,-1 = -2 px.
            var previousValue = if (view.isLayoutDirectionLtr()) 0 else view.measuredWidth
            addUpdateListener { animation ->
                if ((animation.animatedValue as Int) - previousValue != 0) {
                    view.scrollBy((animation.animatedValue as Int) - previousValue, 0)
                    previousValue = animation.animatedValue as Int
                }
            }
            // The listener gets the group captured before any scrolling, not whichever group is
            // selected afterwards.
            addListener(GroupCompleteListener(view, storyGroupItem))
            addListener(GroupStartListener(view))
            start()
        }
    }
}

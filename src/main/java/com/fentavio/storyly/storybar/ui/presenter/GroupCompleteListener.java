/*
 * Finishes the animation that leaves a completed group. It resets all child views of the
 * presenter, clears the animating flag, and reports a GroupComplete event for the group captured
 * at construction. It then advances the selection via getNextGroupIndex and flushes the new
 * group's pending taps. Because the event uses the stored group, it always names the group that
 * finished, even though the selection changes afterwards.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import androidx.core.view.ViewGroupKt;

import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest;
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent;
import com.fentavio.storyly.storybar.data.StoryGroupItem;

import java.util.Iterator;

public final class GroupCompleteListener implements Animator.AnimatorListener {
    public final StoryBarView presenter;
    /**
     * The group that just finished. If it is null, the event carries null for both the group and
     * the story.
     */
    public final StoryGroupItem storylyGroupItem;

    public GroupCompleteListener(StoryBarView presenter, StoryGroupItem storylyGroupItem) {
        this.presenter = presenter;
        this.storylyGroupItem = storylyGroupItem;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        // Each direct child of the presenter is reset once the movement is over.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(presenter).iterator(); iterator.hasNext();) {
            View child = iterator.next();
            com.fentavio.storyly.storybar.util.ui.ViewUtils.resetAfterAnimation(child);
        }
        // Cleared before tracking and reselection, so the presenter no longer reports an animation
        // in progress while those steps run.
        presenter.setGroupAnimating(false);
        presenter.getTrackEvent().invoke(
            new StoryBarAnalyticsRequest(
                StoryBarAnalyticsEvent.GroupComplete,
                storylyGroupItem,
                storylyGroupItem == null ? null : storylyGroupItem.getCurrentStory(),
                null,
                null,
                null,
                null,
                null,
                null,
                null)
        );
        // The selection changes only after the event is sent. From here on,
        // getSelectedStorylyGroupIndex returns the new index.
        presenter.setSelectedStorylyGroupIndex(presenter.getNextGroupIndex());

        StoryBarPresenter view = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        TapZoneHandler tapZoneHandler;
        // If the new group has no interactor or no tap handler, there is nothing to flush.
        if (view != null && (tapZoneHandler = view.getActionManager().actionHandler) != null) {
            // Drop any pending tap handling for the newly selected group
            ((Handler) tapZoneHandler.handler.getValue()).removeCallbacksAndMessages(null);
            tapZoneHandler.pendingGesture = null;
            tapZoneHandler.pendingTap = null;
        }

    }

    public void onAnimationCancel(Animator animation) {
    }


    public void onAnimationStart(Animator animation) {

    }


}

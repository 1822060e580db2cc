/*
 * Completes a group switch when its animator ends. It resets every child view of the presenter,
 * clears the presenter's animating flag, and moves the selection to the index from
 * getNextGroupIndex. It then empties the tap handler of the newly selected group. The start,
 * repeat and cancel callbacks do nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

public final class GroupEndListener implements Animator.AnimatorListener {
    public final StoryBarView presenter;

    public GroupEndListener(StoryBarView presenter) {
        this.presenter = presenter;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        // Walks only the presenter's direct children and resets each one once the animation is
        // over.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(presenter).iterator(); iterator.hasNext();) {
            View child = iterator.next();
            com.fentavio.storyly.storybar.util.ui.ViewUtils.resetAfterAnimation(child);
        }
        // The flag is cleared before the selection changes, so the presenter is no longer marked
        // as animating when the new index is applied.
        presenter.setGroupAnimating(false);
        presenter.setSelectedStorylyGroupIndex(presenter.getNextGroupIndex());
        // This reads the index that was just set, so the cleanup targets the new group, not the
        // one that was left.
        StoryBarPresenter view = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        TapZoneHandler tapZoneHandler;
        if (view != null && (tapZoneHandler = view.getActionManager().actionHandler) != null) {
            // Drop any pending tap handling for the newly selected group
            ((Handler) tapZoneHandler.handler.getValue()).removeCallbacksAndMessages(null);
            tapZoneHandler.pendingGesture = null;
            tapZoneHandler.pendingTap = null;
        }
    }


    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }

}

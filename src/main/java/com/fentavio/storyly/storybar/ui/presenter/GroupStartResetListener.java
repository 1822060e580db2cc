/*
 * At the start of an animation, resets playback for the selected group and clears that group's
 * pending tap state. The other three animator callbacks are empty.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.animation.Animator;
import android.os.Handler;

public final class GroupStartResetListener implements Animator.AnimatorListener {


    public final StoryBarView presenter;

    public GroupStartResetListener(StoryBarView presenter) {
        this.presenter = presenter;
    }

    public void onAnimationStart(Animator animation) {
        StoryBarPresenter view = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        if (view != null) {
            view.resetPlayback();
        }
        // The interactor is fetched again by the same index. A null result, or a null tap handler,
        // means there is nothing to clear.
        StoryBarPresenter view2 = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        TapZoneHandler tapZoneHandler;
        if (view2 != null && (tapZoneHandler = view2.getActionManager().actionHandler) != null) {
            // Drop any pending tap handling for the selected group
            ((Handler) tapZoneHandler.handler.getValue()).removeCallbacksAndMessages(null);
            tapZoneHandler.pendingGesture = null;
            // Handler callbacks and both pending fields are cleared together, leaving no queued
            // tap to fire after the reset.
            tapZoneHandler.pendingTap = null;
        }
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }


    public void onAnimationCancel(Animator animation) {
    }
}

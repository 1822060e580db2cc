/*
 * At the start of an animation, resets playback for the selected group and clears that group's
 * pending tap state. The other three animator callbacks are empty.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.animation.Animator;
import android.os.Handler;

public final class GroupStartResetListener implements Animator.AnimatorListener {


    public final StoryBarPresenter presenter;

    public GroupStartResetListener(StoryBarPresenter presenter) {
        this.presenter = presenter;
    }

    public void onAnimationStart(Animator animation) {
        StoryBarInteractor view = presenter.getInteractor(presenter.getSelectedStorylyGroupIndex());
        if (view != null) {
            view.resetPlayback();
        }
        // The interactor is fetched again by the same index. A null result, or a null tap handler,
        // means there is nothing to clear.
        StoryBarInteractor view2 = presenter.getInteractor(presenter.getSelectedStorylyGroupIndex());
        TapZoneHandler tapZoneHandler;
        if (view2 != null && (tapZoneHandler = view2.getActionManager$storyly_storybar_release().tapZoneHandler) != null) {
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

/*
 * Restarts playback of the currently selected group when a group animation begins, then drops that
 * group's queued tap work. It only reads the presenter; the end, repeat and cancel callbacks do
 * nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.animation.Animator;
import android.os.Handler;

public final class GroupStartListener implements Animator.AnimatorListener {


    public final StoryBarView presenter;

    public GroupStartListener(StoryBarView presenter) {
        this.presenter = presenter;
    }


    public void onAnimationStart(Animator animation) {
        StoryBarPresenter view = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        if (view != null) {
            view.resetPlayback();
        }
        // The selected index is looked up a second time. If there is no interactor for that index,
        // or it has no tap handler, the tap cleanup is skipped.
        StoryBarPresenter view2 = presenter.getPresenter(presenter.getSelectedStorylyGroupIndex());
        TapZoneHandler tapZoneHandler;
        if (view2 != null && (tapZoneHandler = view2.getActionManager().actionHandler) != null) {
            // Drop any pending tap handling for the selected group
            ((Handler) tapZoneHandler.handler.getValue()).removeCallbacksAndMessages(null);
            // Both pending fields are nulled along with the handler queue, so no deferred tap or
            // gesture from before the restart survives.
            tapZoneHandler.pendingGesture = null;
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

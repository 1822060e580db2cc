/*
 * When a view animation ends, runs the dismissal callback of the group interactor given at
 * construction. The callback is read through its getter at that moment, so whichever callback is
 * assigned then is the one invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.view.animation.Animation;

import com.fentavio.storyly.storybar.util.SimpleAnimationListener;

public final class DismissAnimationListener extends SimpleAnimationListener {
    public final StoryBarPresenter groupView;


    public DismissAnimationListener(StoryBarPresenter groupView) {
        this.groupView = groupView;
    }

    public void onAnimationEnd(Animation animation) {
        groupView.getOnDismissed().invoke();
    }
}

/*
 * At the end of a dismiss animation, records a Dismissed analytics event for the group shown by
 * the interactor, then runs the presenter's dismissal callback.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import android.view.animation.Animation;

import com.fentavio.storyly.storybar.analytics.AnalyticsEvent;
import com.fentavio.storyly.storybar.analytics.AnalyticsEventType;
import com.fentavio.storyly.storybar.data.StoryGroupItem;
import com.fentavio.storyly.storybar.util.SimpleAnimationListener;

public final class DismissListener extends SimpleAnimationListener {
    public final StoryBarInteractor groupView;
    public final StoryBarPresenter presenter;

    public DismissListener(StoryBarInteractor groupView, StoryBarPresenter presenter) {
        this.groupView = groupView;
        this.presenter = presenter;
    }

    public void onAnimationEnd(Animation animation) {
        // The group item is read once so that a null group yields a null story in the event
        // instead of a dereference failure.
        StoryGroupItem storylyGroupItem = groupView.getStorylyGroupItem$storyly_storybar_release();
        presenter.trackEvent.invoke(
            new AnalyticsEvent(
                AnalyticsEventType.Dismissed,
                groupView.getStorylyGroupItem$storyly_storybar_release(),
                storylyGroupItem != null ? storylyGroupItem.storyItem : null,
                null, null, null, null, null, null, null, 1016)
        );
        // This runs only after the event has been passed to trackEvent, so tracking always comes
        // before the presenter's callback.
        presenter.getOnDismissed$storyly_storybar_release().invoke();
    }
}

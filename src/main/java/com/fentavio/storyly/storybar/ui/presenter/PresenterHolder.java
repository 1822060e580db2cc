/*
 * Carries one StoryBarPresenter reference, fixed when constructed.
 */
package com.fentavio.storyly.storybar.ui.presenter;

public final class PresenterHolder {

    public final StoryBarPresenter presenter;

    public PresenterHolder(StoryBarPresenter presenter) {
        this.presenter = presenter;
    }

}

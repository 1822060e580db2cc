/*
 * Runnable that fires the presenter's user-interaction-ended callback; HideTextAnimationListener
 * posts it 100 ms after a hide animation ends, once layout and state are reset.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import androidx.annotation.NonNull;

public final class UserInteractionEndedTask implements Runnable {

    @NonNull public final BackgroundLayerView presenter;

    public UserInteractionEndedTask(@NonNull BackgroundLayerView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.getOnUserInteractionEnded$storyly().invoke();
    }
}

/*
 * Runnable that gives focus to the presenter's input text; ShowViewsAnimationListener posts it to
 * the presenter's handler when a show animation starts.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import androidx.annotation.NonNull;

public final class RequestFocusTask implements Runnable {

    @NonNull public final BackgroundLayerView presenter;

    public RequestFocusTask(@NonNull BackgroundLayerView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.inputText.requestFocus();
    }
}

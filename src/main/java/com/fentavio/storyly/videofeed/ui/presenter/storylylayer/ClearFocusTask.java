/*
 * Runnable that removes focus from the presenter's input text; it does nothing else and holds no
 * state beyond the presenter.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import androidx.annotation.NonNull;

public final class ClearFocusTask implements Runnable {

    @NonNull public final BackgroundLayerView presenter;

    public ClearFocusTask(@NonNull BackgroundLayerView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.inputText.clearFocus();
    }
}

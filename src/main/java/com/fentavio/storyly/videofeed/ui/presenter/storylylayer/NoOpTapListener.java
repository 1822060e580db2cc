/*
 * A second click listener that ignores every click, with its own shared static instance, behaving
 * like NoOpClickListener.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.view.View;

import androidx.annotation.Nullable;

public final class NoOpTapListener implements View.OnClickListener {
    public static final NoOpTapListener instance = new NoOpTapListener();

    @Override
    public final void onClick(@Nullable View v) {}
}

/*
 * Click listener that ignores every click; use the shared static instance rather than creating new
 * ones.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.view.View;

import androidx.annotation.Nullable;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(@Nullable View v) {}
}

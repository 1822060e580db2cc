/*
 * A single shared click listener with no state; onClick does nothing, so setting it on a view
 * swallows taps.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}

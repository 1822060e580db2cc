/*
 * A single shared click listener with no state; onClick does nothing, so it absorbs taps on any
 * view it is set on.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.view.View;

public final class IgnoreClickListener implements View.OnClickListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    @Override
    public final void onClick(View view) {
    }
}

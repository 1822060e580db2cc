/*
 * Runnable that, when run, moves input focus to the layer's focus target, so a focus request can
 * be queued through a Handler.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.view.View;

public final class FocusRequester implements Runnable {
    public final LayerController layer;

    public FocusRequester(LayerController layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        ((View) LayerController.getFocusTarget(this.layer)).requestFocus();
    }
}

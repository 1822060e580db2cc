/*
 * A runnable task that clears focus from the layer holder's focus view when it runs.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

public final class ClearFocusRunnable implements Runnable {
    public final LayerHolder layerView;

    public ClearFocusRunnable(LayerHolder layerView) {
        this.layerView = layerView;
    }

    @Override
    public void run() {
        LayerHolder.getFocusView(layerView).clearFocus();
    }
}

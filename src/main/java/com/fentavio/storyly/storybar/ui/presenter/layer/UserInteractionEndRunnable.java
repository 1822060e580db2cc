/*
 * A deferred task that invokes the holder's interaction-ended callback. The callback is fetched
 * when the task runs, not when it is created.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

public final class UserInteractionEndRunnable implements Runnable {
    public final LayerHolder layerView;

    public UserInteractionEndRunnable(LayerHolder layerView) {
        this.layerView = layerView;
    }

    @Override
    public void run() {
        layerView.getOnUserInteractionEnded$storyly_storybar_release().invoke();
    }

}

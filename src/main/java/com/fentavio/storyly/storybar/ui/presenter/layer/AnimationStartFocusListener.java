/*
 * Gets a layer ready at the moment its animation starts. It resets the layer's state, shows the
 * content and primary views, and keeps the primary view disabled until the animation ends. It also
 * queues a request for focus.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.view.View;

public final class AnimationStartFocusListener implements Animator.AnimatorListener {
    public final LayerController layer;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public AnimationStartFocusListener(LayerController layer) {
        this.layer = layer;
    }

    public final void onAnimationStart(Animator animator) {
        // The reset runs before the views become visible.
        LayerController.resetState(this.layer);
        ((View) LayerController.getContentView(this.layer)).setVisibility(0);
        ((View) LayerController.getPrimaryView(this.layer)).setVisibility(0);
        ((View) LayerController.getPrimaryView(this.layer)).setEnabled(false);
        // Focus is requested through a post instead of directly, so it happens after this start
        // callback and the visibility changes above have run.
        LayerController.getHandler(this.layer).post(new FocusRequester(this.layer));
    }
}

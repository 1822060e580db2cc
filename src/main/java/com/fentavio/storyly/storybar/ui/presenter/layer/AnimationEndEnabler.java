/*
 * When an animation ends, clears the layer's isAnimating flag and enables its primary and
 * secondary views again, so they respond to taps.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.view.View;

public final class AnimationEndEnabler implements Animator.AnimatorListener {
    public final LayerController layer;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public AnimationEndEnabler(LayerController layer) {
        this.layer = layer;
    }

    public final void onAnimationEnd(Animator animator) {
        // The start and loading listeners disable these views; this is the step that enables them
        // again.
        this.layer.isAnimating = false;
        ((View) LayerController.getPrimaryView(this.layer)).setEnabled(true);
        ((View) LayerController.getSecondaryView(this.layer)).setEnabled(true);
    }
}

/*
 * Chains two animations: when the current one ends, asks the LayerAsset for a fade animator on the
 * stored view and starts it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.view.View;

public final class StartAnimatorOnEnd implements Animator.AnimatorListener {
    public final LayerAsset presenter;
    public final View target;
    private boolean cancelled;

    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public StartAnimatorOnEnd(LayerAsset layerAsset, View view) {
        this.presenter = layerAsset;
        this.target = view;
    }

    public final void onAnimationEnd(Animator animator) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        // A new fade animator is built at every end, so each finished run starts a fresh fade.
        this.presenter.createFadeAnimator(this.target).start();
    }
}

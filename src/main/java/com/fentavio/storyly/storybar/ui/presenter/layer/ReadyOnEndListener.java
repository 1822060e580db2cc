/*
 * Marks the given LayerAsset ready when the animation ends; the start, repeat and cancel callbacks
 * do nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;

public final class ReadyOnEndListener implements Animator.AnimatorListener {
    public final LayerAsset presenter;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public ReadyOnEndListener(LayerAsset presenter) {
        this.presenter = presenter;
    }

    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still marks
        // the asset ready.
        LayerAsset.setReady(this.presenter, true);
    }
}

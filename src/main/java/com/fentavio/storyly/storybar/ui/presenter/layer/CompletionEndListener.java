/*
 * Marks the given LayerAsset ready when the animation ends, the same effect as ReadyOnEndListener;
 * the other callbacks are empty.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;

public final class CompletionEndListener implements Animator.AnimatorListener {
    public final LayerAsset presenter;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public CompletionEndListener(LayerAsset presenter) {
        this.presenter = presenter;
    }

    public final void onAnimationEnd(Animator animator) {
        // setReady is static on LayerAsset and is given the target instance explicitly.
        LayerAsset.setReady(this.presenter, true);
    }
}

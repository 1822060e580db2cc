/*
 * Re-enables the layer's action view once an animation ends. The secondary view and the
 * interaction flag are left unchanged.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;

public final class EnableViewListener implements Animator.AnimatorListener {
    public final ParentLayerView view;

    public EnableViewListener(ParentLayerView view) {
        this.view = view;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        ParentLayerView.getActionView(view).setEnabled(true);
    }

    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

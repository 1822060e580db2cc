/*
 * On cancellation of a layer animation, eases the layout back to scale 1 on both axes, starting
 * from wherever it stopped. The end, start and repeat callbacks do nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

public final class ScaleResetListener implements Animator.AnimatorListener {
    public final ParentLayerView view;

    public ScaleResetListener(ParentLayerView view) {
        this.view = view;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {

    }


    public void onAnimationCancel(Animator animation) {
        AnimatorSet resetAnimatorSet = new AnimatorSet();
        // Start values are read at cancel time, so the reset continues from the interrupted scale
        // instead of jumping.
        resetAnimatorSet.playTogether(ObjectAnimator.ofFloat(ParentLayerView.getLayout(view), "scaleY", ParentLayerView.getLayout(view).getScaleY(), 1.0f), ObjectAnimator.ofFloat(ParentLayerView.getLayout(view), "scaleX", ParentLayerView.getLayout(view).getScaleX(), 1.0f));
        resetAnimatorSet.setInterpolator(new DecelerateInterpolator());
        // The duration grows with how far scaleX sits above 1. For example, at 1.2 it is (0.2 ×
        // 1000) / 0.5 = 400 ms, and at exactly 1 it is 0 ms.
        resetAnimatorSet.setDuration((long) (((ParentLayerView.getLayout(view).getScaleX() - 1.0f) * 1000.0f) / 0.5));
        resetAnimatorSet.start();
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

}

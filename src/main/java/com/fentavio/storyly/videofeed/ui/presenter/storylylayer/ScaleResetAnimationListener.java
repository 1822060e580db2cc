/*
 * When the watched animation is cancelled, starts a new animation that eases the owner's layer
 * layout back to scale 1 on both axes along a decelerating curve. End, start and repeat callbacks
 * are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ScaleResetAnimationListener implements Animator.AnimatorListener {

    @NonNull public final LayerContainer owner;

    public ScaleResetAnimationListener(@NonNull LayerContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {}

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start from the layout's current scale, so the reset carries on from
        // wherever the cancelled animation stopped.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                LayerContainer.getLayerLayout(owner),
                "scaleY",
                LayerContainer.getLayerLayout(owner).getScaleY(),
                1f
        );
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                LayerContainer.getLayerLayout(owner),
                "scaleX",
                LayerContainer.getLayerLayout(owner).getScaleX(),
                1f
        );
        // Playing the two together keeps the X and Y axes in step.
        animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The duration is 2000 ms per unit of X scale above 1: a scale of 1.25 gives 0.25 * 1000 /
        // 0.5 = 500 ms. The Y axis shares this duration even if its own scale differs.
        animatorSet.setDuration(
                (long) (
                        (LayerContainer.getLayerLayout(owner).getScaleX() - 1f) * 1000 / 0.5
                )
        );
        animatorSet.start();
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {
    }
}

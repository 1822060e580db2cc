/*
 * Reacts only when a LayerContainer's show animation is cancelled: it detaches the listeners from
 * the owner's animator set, marks the animation as ended and re-enables both buttons. Start, end
 * and repeat events are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShowAnimationListener implements Animator.AnimatorListener {

    @NonNull public final LayerContainer owner;

    public ShowAnimationListener(@NonNull LayerContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {}

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
        // Skipped when the owner holds no animator set; otherwise no listener on that set, this
        // one included, hears later events from it.
        if (owner.animatorSet != null) {
            owner.animatorSet.removeAllListeners();
        }
        owner.animationEnded = true;
        LayerContainer.getPrimaryButton(owner)
                .setEnabled(true);
        LayerContainer.getSecondaryButton(owner)
                .setEnabled(true);
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

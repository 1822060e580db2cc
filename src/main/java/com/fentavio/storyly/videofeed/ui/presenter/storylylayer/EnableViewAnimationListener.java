/*
 * Re-enables only the primary button of a LayerContainer when the animation it listens to ends.
 * The secondary button is left as it is, and start, repeat and cancel callbacks do nothing.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EnableViewAnimationListener implements Animator.AnimatorListener {

    @NonNull public final LayerContainer owner;

    public EnableViewAnimationListener(@NonNull LayerContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        LayerContainer.getPrimaryButton(owner)
                .setEnabled(true);
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {}

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

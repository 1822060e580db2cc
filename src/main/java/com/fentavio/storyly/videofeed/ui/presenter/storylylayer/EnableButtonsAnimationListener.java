/*
 * When the animation ends, clears the owner's busy flag and re-enables the like and share buttons,
 * undoing what DisableButtonsAnimationListener does on start. Start, repeat and cancel callbacks
 * do nothing here.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EnableButtonsAnimationListener implements Animator.AnimatorListener {

    @NonNull public final BackgroundLayerView owner;

    public EnableButtonsAnimationListener(@NonNull BackgroundLayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        owner.isBusy = false;
        BackgroundLayerView.getLikeButton(owner)
                .setEnabled(true);
        BackgroundLayerView.getShareButton(owner)
                .setEnabled(true);
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {}

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

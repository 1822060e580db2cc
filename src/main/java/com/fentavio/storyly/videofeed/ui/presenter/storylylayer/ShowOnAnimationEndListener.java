/*
 * Calls GifLayerView.updateState with true when the animation ends and does nothing on start,
 * repeat or cancel. Android also reports end after a cancel, so the update runs in that case too.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShowOnAnimationEndListener implements Animator.AnimatorListener {

    @NonNull public final GifLayerView owner;

    public ShowOnAnimationEndListener(@NonNull GifLayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        GifLayerView.updateState(owner, true);
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {}

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

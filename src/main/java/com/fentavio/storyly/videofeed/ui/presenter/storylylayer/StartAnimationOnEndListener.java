/*
 * Chains animations: when one ends, it asks the GifLayerView owner for a new animator for the
 * stored view and starts it at once. If that new animator also carries this listener, the sequence
 * keeps going, with each run built afresh.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StartAnimationOnEndListener implements Animator.AnimatorListener {

    @NonNull public final GifLayerView owner;
    @NonNull public final View view;
    private boolean cancelled;


    public StartAnimationOnEndListener(@NonNull GifLayerView owner, @NonNull View view) {
        this.owner = owner;
        this.view = view;
    }


    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        owner.createAnimator(view).start();
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

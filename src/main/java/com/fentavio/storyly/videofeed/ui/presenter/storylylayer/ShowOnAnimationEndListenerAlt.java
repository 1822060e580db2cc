/*
 * Behaves like ShowOnAnimationEndListener: on end it calls GifLayerView.updateState(owner, true),
 * and all other events are ignored. Attach it wherever that state update must follow an animation.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShowOnAnimationEndListenerAlt implements Animator.AnimatorListener {


    @NonNull public final GifLayerView owner;

    public ShowOnAnimationEndListenerAlt(@NonNull GifLayerView owner) {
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

/*
 * Prepares a BackgroundLayerView as its show animation begins. It calls prepareShow, makes the
 * container and like button visible while keeping the like button disabled, and then asks for
 * focus on the input text. End, cancel and repeat callbacks are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShowViewsAnimationListener implements Animator.AnimatorListener {

    @NonNull public final BackgroundLayerView owner;

    public ShowViewsAnimationListener(@NonNull BackgroundLayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {}

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {}

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {
        BackgroundLayerView.prepareShow(owner);
        BackgroundLayerView.getContainer(owner)
                .setVisibility(View.VISIBLE);
        BackgroundLayerView.getLikeButton(owner)
                .setVisibility(View.VISIBLE);
        BackgroundLayerView.getLikeButton(owner)
                .setEnabled(false);
        // Posting, rather than calling directly, makes the focus request run on the handler after
        // this start callback returns.
        BackgroundLayerView.getHandler(owner)
                .post(new RequestFocusTask(owner));
    }
}

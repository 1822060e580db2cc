/*
 * As the animation starts, disables the share and like buttons of a BackgroundLayerView and shows
 * the st_comment_load drawable from the shared core resources in its loading icon. End, cancel and
 * repeat callbacks do nothing; EnableButtonsAnimationListener re-enables the buttons on end.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public final class DisableButtonsAnimationListener implements  Animator.AnimatorListener {

    @NonNull public final BackgroundLayerView owner;

    public DisableButtonsAnimationListener(@NonNull BackgroundLayerView owner) {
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
        BackgroundLayerView.getShareButton(owner)
                .setEnabled(false);
        BackgroundLayerView.getLikeButton(owner)
                .setEnabled(false);
        // AppCompatResources resolves the drawable through the owner's context, including vector
        // drawables on older platform levels.
        BackgroundLayerView.getLoadingIcon(owner)
                .setImageDrawable(AppCompatResources.getDrawable(owner.getContext(), com.fentavio.storyly.coreinternal.R.drawable.st_comment_load));
    }
}

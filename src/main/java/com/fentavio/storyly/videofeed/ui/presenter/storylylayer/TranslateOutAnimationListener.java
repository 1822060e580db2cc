/*
 * Finishes a slide-out of a LayerContainer's panel. When the animation ends it marks the owner's
 * animation as ended, re-enables both buttons, hides the panel, shifts it back by the offset it
 * moved and resets the layer. Start, repeat and cancel callbacks do nothing.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TranslateOutAnimationListener implements Animator.AnimatorListener {

    @NonNull public final LayerContainer owner;
    /**
     * Distance the panel was translated by. It is added back on end so that the panel rests at its
     * original position again.
     */
    public final float translationOffset;

    public TranslateOutAnimationListener(@NonNull LayerContainer owner, float translationOffset) {
        this.owner = owner;
        this.translationOffset = translationOffset;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        owner.animationEnded = true;
        LayerContainer.getPrimaryButton(owner)
                .setEnabled(true);
        LayerContainer.getSecondaryButton(owner)
                .setEnabled(true);
        // The panel is hidden before it is moved, so its jump back to rest is not seen.
        LayerContainer.getPanel(owner)
                .setVisibility(View.GONE);
        LayerContainer.getPanel(owner)
                .setTranslationY(LayerContainer.getPanel(owner).getTranslationY() + translationOffset);// return position back
        owner.resetLayer();
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {
    }
}

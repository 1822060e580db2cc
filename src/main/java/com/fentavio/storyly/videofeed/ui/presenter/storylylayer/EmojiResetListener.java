/*
 * Restores an emoji view after its animation ends so it can play again. Scale and alpha return to
 * 1, the view moves to the second value of the owner's safe-frame y pair, and it is hidden. Other
 * events are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;

public final class EmojiResetListener implements Animator.AnimatorListener {

    @NonNull public final EmojiTextView emojiView;
    @NonNull public final GifLayerView owner;

    public EmojiResetListener(@NonNull EmojiTextView emojiView, @NonNull GifLayerView owner) {
        this.emojiView = emojiView;
        this.owner = owner;
    }


    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        emojiView.setScaleX(1f);
        emojiView.setScaleY(1f);
        // The position is read from the owner at end time, so it reflects the safe frame as it is
        // then, not as it was when the animation started.
        emojiView.setY(((Number) owner.getSafeFrame$storyly_videofeed_release().yPair.getSecond()).floatValue());
        emojiView.setAlpha(1f);
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        emojiView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

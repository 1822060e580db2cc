/*
 * When an animation ends, puts the emoji text view back in its resting state: scale 1 on both
 * axes, full opacity, and the vertical position from the layer's frame. The view is then hidden.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;

import androidx.emoji2.widget.EmojiTextView;

public final class ResetTextViewListener implements Animator.AnimatorListener {
    public final LayerAsset presenter;
    public final EmojiTextView textView;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public ResetTextViewListener(EmojiTextView emojiTextView, LayerAsset layerAsset) {
        this.textView = emojiTextView;
        this.presenter = layerAsset;
    }

    public final void onAnimationEnd(Animator animator) {
        this.textView.setScaleX(1.0f);
        this.textView.setScaleY(1.0f);
        // The y value is the second element of the position pair from getSafeFrame, converted
        // through Number to a float.
        this.textView.setY(((Number) ((BaseStorylyLayer) this.presenter).getSafeFrame$storyly_storybar_release().position.getSecond()).floatValue());
        this.textView.setAlpha(1.0f);
        EmojiTextView emojiTextView = this.textView;
        // Visibility 4 is View.INVISIBLE, so the view keeps its space in the layout but is not
        // drawn.
        emojiTextView.setVisibility(4);
    }
}

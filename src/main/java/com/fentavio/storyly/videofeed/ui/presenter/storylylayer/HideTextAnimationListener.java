/*
 * Completes a hide animation on a BackgroundLayerView. It resets the layout, clears the busy flag,
 * hides the container and like button, optionally empties the input and undoes the container's
 * shift, clears state and then schedules the interaction-ended callback. Only the end event does
 * any work.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class HideTextAnimationListener implements Animator.AnimatorListener {

    @NonNull public final BackgroundLayerView owner;
    /**
     * When true, the typed text is discarded and the container's translation is undone; when
     * false, the text and position are kept.
     */
    public final boolean clearText;
    public final float translationOffset;

    public HideTextAnimationListener(@NonNull BackgroundLayerView owner, boolean clearText, float translationOffset) {
        this.owner = owner;
        this.clearText = clearText;
        this.translationOffset = translationOffset;
    }

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {
        owner.resetLayout();
        owner.isBusy = false;
        BackgroundLayerView.getContainer(owner)
                .setVisibility(View.INVISIBLE);
        BackgroundLayerView.getLikeButton(owner)
                .setVisibility(View.INVISIBLE);
        if (clearText) {
            BackgroundLayerView.getInputText(owner)
                    .setText("");
            // Subtracting the offset reverses the earlier shift; for example, a translation of 300
            // with an offset of 300 returns the container to 0.
            RelativeLayout container = BackgroundLayerView.getContainer(owner);
            container.setTranslationY(
                    container.getTranslationY() - translationOffset
            );
        }
        BackgroundLayerView.clearState(owner);
        // The callback is posted rather than invoked, so it runs 100 ms later on the handler,
        // after this end handler and the resets above have finished.
        BackgroundLayerView.getHandler(owner)
                .postDelayed(new UserInteractionEndedTask(owner), 100L);
    }

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {
    }

    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}
}

/*
 * Finishes a layer dismiss animation. It resets the holder and clears its dismissing flag, then
 * makes the root and background invisible, which keeps their layout space. If asked, it also
 * empties the focus text and shifts the root up by the offset. Finally it schedules the
 * interaction-ended callback 100 ms later.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.widget.RelativeLayout;

public final class LayerDismissListener implements Animator.AnimatorListener {
    public final boolean hideText;
    public final LayerHolder layerView;
    public final float translationOffset;

    public LayerDismissListener(LayerHolder layerView, boolean hideText, float translationOffset) {
        this.layerView = layerView;
        this.hideText = hideText;
        this.translationOffset = translationOffset;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        layerView.resetState();
        // Cleared only after resetState returns, so the holder is still marked as dismissing while
        // it resets.
        layerView.dismissing = false;
        LayerHolder.getRootLayout(layerView).setVisibility(4);
        LayerHolder.getBackgroundView(layerView).setVisibility(4);
        if (hideText) {
            LayerHolder.getFocusView(layerView).setText("");
            RelativeLayout layout = LayerHolder.getRootLayout(layerView);
            // Subtracting the offset moves the root up. For example, an offset of 40 takes 0 to
            // -40.
            layout.setTranslationY(layout.getTranslationY() - translationOffset);
        }
        LayerHolder.updateVisibility(layerView);
        // Because the callback is posted with a delay, it runs after this method and the
        // visibility update have finished.
        LayerHolder.getHandlerView(layerView).postDelayed(new UserInteractionEndRunnable(layerView), 100);
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }

}

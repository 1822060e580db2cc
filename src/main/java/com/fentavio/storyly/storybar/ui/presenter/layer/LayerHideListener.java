/*
 * When a hide animation ends, restores interaction on the layer and sets the hide view's
 * visibility to 8 (View.GONE). It then moves the view's translationY by the stored offset and asks
 * the layer to refresh its layout.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;

public final class LayerHideListener implements Animator.AnimatorListener {
    public final ParentLayerView view;
    public final float translationOffset;

    public LayerHideListener(ParentLayerView view, float translationOffset) {
        this.view = view;
        this.translationOffset = translationOffset;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        view.interactionEnabled = true;
        ParentLayerView.getActionView(view).setEnabled(true);
        ParentLayerView.getSecondaryView(view).setEnabled(true);
        ParentLayerView.getHideView(view).setVisibility(8);
        // The offset is added to the current value rather than set outright. For example, with an
        // offset of 40, a view left at -40 returns to 0.
        ParentLayerView.getHideView(view).setTranslationY(ParentLayerView.getHideView(view).getTranslationY() + translationOffset);
        view.refreshLayout();
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

}

/*
 * When a layer animation is cancelled, detaches every listener from the view's animator set and
 * re-enables interaction together with the action and secondary views. This keeps a cancelled
 * transition from leaving the layer unresponsive.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.animation.AnimatorSet;

public final class LayerCancelListener implements Animator.AnimatorListener {
    public final ParentLayerView view;

    public LayerCancelListener(ParentLayerView view) {
        this.view = view;
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
        AnimatorSet animatorSet = view.animatorSet;
        // The view may have no animator set; in that case only the re-enabling below happens.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
        }
        view.interactionEnabled = true;
        ParentLayerView.getActionView(view).setEnabled(true);
        ParentLayerView.getSecondaryView(view).setEnabled(true);

    }


    @Override
    public void onAnimationStart(Animator animation) {

    }
}

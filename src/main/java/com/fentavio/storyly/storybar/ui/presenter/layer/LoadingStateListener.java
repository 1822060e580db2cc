/*
 * At the start of an animation, gives the layer a loading look. Both action views are disabled so
 * taps are ignored, and the icon is swapped for the st_comment_load drawable.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.fentavio.storyly.coreinternal.R;

public final class LoadingStateListener implements Animator.AnimatorListener {
    public final LayerController layer;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public LoadingStateListener(LayerController layer) {
        this.layer = layer;
    }

    public final void onAnimationStart(Animator animator) {
        ((View) LayerController.getSecondaryView(this.layer)).setEnabled(false);
        ((View) LayerController.getPrimaryView(this.layer)).setEnabled(false);
        // The drawable is resolved with the layer's own context, so the layer must be a View.
        // AppCompatResources.getDrawable can return null, and passing null clears the icon.
        LayerController.getIconView(this.layer).setImageDrawable(AppCompatResources.getDrawable(((View) this.layer).getContext(), R.drawable.st_comment_load));
    }
}

/*
 * Links an Animation to the layer's dismiss callback. Only the end of the animation matters, when
 * the layer's onDismissed function is invoked; the start and repeat events are ignored.
 */
package com.fentavio.storyly.videofeed.ui.layer;

import android.view.animation.Animation;

public final class DismissAnimationListener implements Animation.AnimationListener {

    public final LayerContainerRecyclerView host;

    public DismissAnimationListener(LayerContainerRecyclerView layer) {
        this.host = layer;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.host.getOnDismissed().invoke();
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}

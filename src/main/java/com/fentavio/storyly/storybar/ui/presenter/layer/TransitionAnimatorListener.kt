/*
 * Ties a drawable crossfade to the start of an animator. When the animation begins, the
 * TransitionDrawable starts fading between its layers and the layer's content view becomes
 * visible.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.TransitionDrawable
import android.view.View

internal class TransitionAnimatorListener(
    private val drawable: TransitionDrawable,
    private val layer: TransitionLayer
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // Runs a 600 ms fade from the drawable's first layer to its second, timed on its own and
        // not by the animator's duration.
        drawable.startTransition(600)
        layer.contentView.visibility = View.VISIBLE
    }
}

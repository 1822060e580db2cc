/*
 * Makes the layer's responder view visible at the moment an animation starts, so the view does not
 * appear before it begins animating.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ShowOnAnimationStartListener(
    private val layer: LayerView
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        layer.getResponderView().visibility = View.VISIBLE
    }
}

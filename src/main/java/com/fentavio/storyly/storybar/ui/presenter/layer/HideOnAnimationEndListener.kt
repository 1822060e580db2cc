/*
 * When the thumbnail's fade animation ends, hides the thumbnail and resets its alpha to 1, so it
 * starts fully opaque the next time it is shown.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(
    private val layer: VideoLayerView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layer.thumbnailView.visibility = View.GONE
        layer.thumbnailView.alpha = 1f
    }
}

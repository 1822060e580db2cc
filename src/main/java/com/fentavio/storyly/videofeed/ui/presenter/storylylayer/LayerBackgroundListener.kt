/*
 * Animator listener that, as its animation starts, gives the poll layer's background view a new
 * rounded border in the poll's middle colour.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator

class LayerBackgroundListener(
    private val layer: PollLayerView,
    private val reversed: Boolean,
    private val opacity: Int,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // The first argument is 3 when reversed and 2 otherwise, and opacity is scaled by a tenth,
        // so 7 becomes 0.7f.
        layer.backgroundView.background = layer.createRoundedBorder(
            if (reversed) 3 else 2,
            opacity / 10f,
            layer.storylyLayer.pollMiddleColor.color
        )
    }

    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}

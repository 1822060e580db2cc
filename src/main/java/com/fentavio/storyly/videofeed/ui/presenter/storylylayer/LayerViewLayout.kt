/*
 * Layout and entrance helpers the text and image layer views share: the layout direction, placing
 * a layer at its position inside the safe frame, and the entrance animation of the layer's
 * animation scheme.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.view.View
import android.widget.FrameLayout

internal fun BaseLayerView.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * The layer's top-left point (pixels against the fixed aspect rect) is moved by the frame's offset
 * in the container.
 */
internal fun BaseLayerView.applyPosition(
    layoutParams: FrameLayout.LayoutParams,
    layerDegreeX: Int,
    layerDegreeY: Int,
    frameWidth: Float,
    frameHeight: Float,
) {
    layoutParams.leftMargin = (layerDegreeX + frameWidth).toInt()
    layoutParams.topMargin = (layerDegreeY + frameHeight).toInt()
}

internal fun BaseLayerView.computeLayoutParams(
    layoutParams: FrameLayout.LayoutParams,
    layerDegreeX: Int,
    layerDegreeY: Int,
    frameWidth: Float,
    frameHeight: Float,
): FrameLayout.LayoutParams = layoutParams.also {
    applyPosition(it, layerDegreeX, layerDegreeY, frameWidth, frameHeight)
}

/**
 * Fades the view in over the scheme's duration after startDelay; a layer without a scheme shows
 * at once.
 */
internal fun BaseLayerView.animateView(view: View, startDelay: Long?) {
    val scheme = storylyLayerItem.animationScheme ?: return
    view.alpha = 0f
    view.animate()
        .alpha(1f)
        .setStartDelay(startDelay ?: 0L)
        .setDuration(scheme.du ?: 600L)
        .start()
}

/*
 * Pushes text, color, size and padding onto the button's text view in one pass, ending with the
 * readiness signal.
 */
package com.fentavio.storyly.banner.ui.layers

import android.util.TypedValue
import android.view.Gravity
import com.fentavio.storyly.banner.data.BannerButtonActionLayer
import com.fentavio.storyly.banner.ui.layers.ButtonLayer.Companion.applyPadding


/**
 * Updates the button's text rendering and reports the view as ready.
 */
internal class TextLayerUpdater(
    private val owner: ButtonLayer
) : () -> Unit {
    /**
     * Applies the current text, color, size and padding, then signals the
     * parent layer that the view is ready.
     */
    override operator fun invoke() {
        owner.button.text = owner.text
        owner.button.gravity = Gravity.CENTER_VERTICAL
        // Throws ClassCastException if the layer is not a BannerButtonActionLayer.
        owner.button.setTextColor((owner.layer as BannerButtonActionLayer).textColor.color)
        // Pixels are used because scaledValues already holds the scaled size, so no further
        // density conversion applies.
        owner.button.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            owner.scaledValues.textSize
        )
        owner.applyPadding()
        owner.onViewReady()
    }

}

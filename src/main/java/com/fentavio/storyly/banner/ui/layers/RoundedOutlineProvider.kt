/*
 * Gives a view an outline shaped as a rounded rectangle over its full bounds, with the radius
 * taken from the owner's ContainerLayer borderRadius.
 */
package com.fentavio.storyly.banner.ui.layers

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.fentavio.storyly.banner.data.ContainerLayer
import com.fentavio.storyly.coreinternal.util.getCornerRadius

internal class RoundedOutlineProvider(private val owner: ContainerLayerView) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The radius is worked out again on every outline request, so it follows the current layer
        // data and the view it is given.
        val radius =
            view.getCornerRadius((owner.layer as ContainerLayer).borderRadius)
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            radius
        )
    }
}

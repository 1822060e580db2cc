/*
 * Outlines a view as a rounded rectangle over its full current width and height, with the radius
 * from getCornerRadius, recomputed each time the outline is requested.
 */
package com.fentavio.storyly.banner.ui.list

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.fentavio.storyly.coreinternal.util.getCornerRadius

internal class RoundedCornerOutline(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            view.getCornerRadius(cornerRadius)
        )
    }
}

/*
 * Clips views to a rounded rectangle that covers their full current bounds.
 */
package com.fentavio.storyly.canvas.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.fentavio.storyly.coreinternal.util.getCornerRadius

/** Clips a view to a rounded rect whose radius is derived from [cornerRadius]. */
internal class RoundRectOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The radius comes from getCornerRadius for this view and cornerRadius, recomputed on each
        // outline query.
        val radius = view.getCornerRadius(cornerRadius)
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

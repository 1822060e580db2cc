/*
 * Clips a view to a rounded rectangle covering its full current bounds, with the radius resolved
 * by getCornerRadius from the given value.
 */
package com.fentavio.storyly.canvas.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.fentavio.storyly.coreinternal.util.getCornerRadius

internal class RoundedOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, view.getCornerRadius(cornerRadius))
    }
}

/*
 * Rounds a view's top corners by the given radius; the card's image view uses it together with
 * clipToOutline.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Extends past the bottom edge so only the top corners appear rounded
        outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
    }
}

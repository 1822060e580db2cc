/*
 * Builds a new transparent RelativeLayout, fixed to left-to-right layout, each time it is invoked.
 * It clips neither its children nor its padding area, so content can draw beyond its bounds.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.util.LayoutDirection
import android.widget.RelativeLayout

internal class UnclippedRelativeLayoutFactory(private val context: Context) : () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return RelativeLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            setBackgroundColor(Color.TRANSPARENT)
            layoutDirection = LayoutDirection.LTR
        }
    }
}

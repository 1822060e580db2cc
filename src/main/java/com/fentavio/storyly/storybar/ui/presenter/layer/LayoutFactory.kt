/*
 * Creates a new transparent RelativeLayout on each call, with clipping turned off.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.RelativeLayout

internal class LayoutFactory(private val context: Context) : () -> RelativeLayout
{
    override fun invoke(): RelativeLayout {
        return RelativeLayout(context).apply {
            // Both flags are turned off, so children that reach past the edges or padding stay
            // visible.
            clipChildren = false
            clipToPadding = false
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
    }
}

/*
 * Builds a new LinearLayout with a generated id and centered gravity. Child and padding clipping
 * are turned off, so children can draw beyond its bounds.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class ClippedLinearLayoutFactory(private val context: Context) : Function0<LinearLayout> {
    override fun invoke() = LinearLayout(context).apply {
        id = View.generateViewId()
        clipChildren = false
        clipToPadding = false
        gravity = Gravity.CENTER
    }
}

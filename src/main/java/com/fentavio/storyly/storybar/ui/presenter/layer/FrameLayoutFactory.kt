/*
 * Builds a new FrameLayout on each call with a generated view id, with child and padding clipping
 * off so children can overflow.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.FrameLayout

internal class FrameLayoutFactory(
    private val context: Context
) : Function0<FrameLayout> {
    override fun invoke(): FrameLayout {
        return FrameLayout(context).apply {
            id = View.generateViewId()
            clipChildren = false
            clipToPadding = false
        }
    }
}

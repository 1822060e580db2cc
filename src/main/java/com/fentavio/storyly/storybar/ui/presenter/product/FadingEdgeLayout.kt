/*
 * Frame around the product catalog's row: its left and right edges fade out.
 */
package com.fentavio.storyly.storybar.ui.presenter.product

import android.content.Context
import android.widget.FrameLayout

internal class FadingEdgeLayout(context: Context) : FrameLayout(context) {
    init {
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(FADE_LENGTH)
    }

    override fun getLeftFadingEdgeStrength(): Float = 1f

    override fun getRightFadingEdgeStrength(): Float = 1f

    private companion object {
        const val FADE_LENGTH = 24
    }
}

package com.fentavio.storyly.storybar.ui.list

import android.graphics.PointF

/**
 * Offset of the pin from the cover's edge: none, whatever the scale.
 */
internal class PointProvider(@Suppress("unused") private val layout: StoryBarItemLayout) : () -> PointF {
    override fun invoke(): PointF = PointF(0f, 0f)
}

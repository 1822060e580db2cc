/*
 * Builds an anti-aliased, dithered fill paint from the drawable's color, read each time it is
 * invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.Paint

internal class PaintFactory(private val owner: RoundedStrokeDrawable) : () -> Paint {
    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = owner.color
        isDither = true
    }
}

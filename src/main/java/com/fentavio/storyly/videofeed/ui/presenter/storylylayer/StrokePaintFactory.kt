/*
 * Lazy initializer for a rounded border drawable's stroke paint: anti-aliased, dithered,
 * round-capped, with the drawable's stroke colour and its integer width as a float.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.Paint

class StrokePaintFactory(private val drawable: RoundedBorderDrawable) : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = drawable.strokeColor
            strokeWidth = drawable.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            isDither = true
        }
    }
}

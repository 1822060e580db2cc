/*
 * Builds the stroke paint for a RoundedBorderLayout, reading its strokeColor and strokeWidth once,
 * when invoked.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.Paint

internal class OutlinePaintFactory(private val layer: RoundedBorderLayout) : Function0<Any> {
    override fun invoke(): Any {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.style = Paint.Style.STROKE
                paint.color = layer.strokeColor
                paint.strokeWidth = layer.strokeWidth
                // Round caps soften the ends of open path segments.
                paint.strokeCap = Paint.Cap.ROUND
                paint.isDither = true
                paint.isAntiAlias = true
        return paint
    }
}

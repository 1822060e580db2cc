/*
 * Each call builds a filled, anti-aliased, dithered Paint.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.Paint

internal class PaintFactory(private val owner: RoundedBorderDrawable) : () -> Paint {

    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // The colour is read from the drawable when the Paint is made, not tracked afterwards.
        color = owner.glowColor
        isDither = true
    }
}

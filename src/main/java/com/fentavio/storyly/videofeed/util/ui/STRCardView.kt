/*
 * Card view that takes its outline from its background on Lollipop and later, drops its content
 * padding there, and on older APIs caps its corner radius after each measure.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import androidx.cardview.widget.CardView
import kotlin.math.min

internal class STRCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            setContentPadding(0, 0, 0, 0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // Caps the radius at half the shorter side: a 100×60 view with radius 40 ends at 30,
            // while radius 20 stays as it is.
            radius = (min(measuredWidth, measuredHeight) * 0.5f).coerceAtMost(radius)
        }
    }
}

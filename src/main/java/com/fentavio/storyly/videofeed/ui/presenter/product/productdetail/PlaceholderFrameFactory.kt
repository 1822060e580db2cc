package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

/**
 * Creates an empty frame with a fixed grey background, used as a placeholder block.
 */
internal class PlaceholderFrameFactory(private val context: Context) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#EEEEEE"))
        }
    }
    
}

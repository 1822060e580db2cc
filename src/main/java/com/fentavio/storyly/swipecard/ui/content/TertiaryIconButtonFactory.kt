/*
 * Creates an icon view that center-crops its image and calls onRightIconClicked on the owning
 * SwipeCardIconsView when clicked; each invoke returns a new view.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

internal class TertiaryIconButtonFactory(private val context: Context, private val owner: SwipeCardIconsView) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setOnClickListener { owner.onRightIconClicked() }
    }
}

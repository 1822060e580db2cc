/*
 * Builds an image view that shows the single up-arrow drawable and lets the view's bounds follow
 * the image's aspect ratio.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.ImageView
import com.fentavio.storyly.coreinternal.R

internal class SwipeUpArrowFactory(
    private val context: Context
) : () -> ImageView {
    override fun invoke(): ImageView = ImageView(context).apply {
        adjustViewBounds = true
        setImageResource(R.drawable.st_swipe_up_single_arrow_up)
    }
}

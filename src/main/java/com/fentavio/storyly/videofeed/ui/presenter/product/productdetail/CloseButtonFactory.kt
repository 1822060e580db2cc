/*
 * Creates the rounded close icon shown on the detail panel; tapping it asks the panel to dismiss
 * itself.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class CloseButtonFactory(
    private val context: Context,
    private val presenter: ProductDetailPanel
) : () -> AppCompatImageView {
    /**
     * Each call builds a new view, so every caller gets its own instance and listener.
     */
    override fun invoke(): AppCompatImageView = createCloseButton()
    
    fun createCloseButton(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.st_close_rounded)
            // The argument passed to dismiss is the panel's dismiss reason.
            setOnClickListener { presenter.dismiss(1) }
        }
    }
    
}

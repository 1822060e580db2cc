/*
 * Creates the round error icon as an image view.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class ErrorImageFactory(private val context: Context) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageResource(R.drawable.st_round_error)
            // FIT_XY stretches the drawable to fill the view's bounds and ignores its aspect
            // ratio.
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }
    
}

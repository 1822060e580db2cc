/*
 * Creates the success image, a fixed drawable stretched to fill its bounds. The layer's success
 * icon flag decides whether it shows or is removed from layout.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.coreinternal.R

internal class ProductSuccessIconFactory(
    private val context: Context,
    private val productView: ProductTagView
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageResource(R.drawable.st_success)
            scaleType = ImageView.ScaleType.FIT_XY
            // GONE rather than INVISIBLE, so a hidden icon takes no space in its parent.
            visibility = if (productView.layer.isSuccessIconVisible) View.VISIBLE else View.GONE
        }
    }
}

package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import com.fentavio.storyly.videofeed.ui.presenter.product.imagelist.ImageListView

/**
 * Supplies a new ImageListView bound to the given context on each call.
 */
internal class ProductImageListFactory(private val context: Context) : () -> ImageListView {
    override fun invoke(): ImageListView = ImageListView(context)
    
}

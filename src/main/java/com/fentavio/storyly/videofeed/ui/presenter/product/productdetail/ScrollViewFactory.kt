package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import androidx.core.widget.NestedScrollView

/**
 * Supplies a new NestedScrollView on each call.
 */
internal class ScrollViewFactory(private val context: Context) : () -> NestedScrollView {
    override fun invoke(): NestedScrollView = NestedScrollView(context)
    
}

package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Singleton four-argument callback that ignores its item, count and both continuation functions,
 * and never calls either continuation.
 */
internal object NoOpFourArgCallback : (STRProductItem, Int, () -> Unit, (Any?) -> Unit) -> Unit {
    override fun invoke(item: STRProductItem, count: Int, onComplete: () -> Unit, onResult: (Any?) -> Unit) {}
}

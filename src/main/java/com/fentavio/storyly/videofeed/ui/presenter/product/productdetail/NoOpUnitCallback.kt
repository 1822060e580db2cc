package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

/**
 * Shared singleton callback that does nothing when invoked.
 */
internal object NoOpUnitCallback : () -> Unit {
    override fun invoke() {}
}

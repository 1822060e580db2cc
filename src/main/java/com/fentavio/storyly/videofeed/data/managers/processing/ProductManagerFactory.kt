/*
 * Provides a single shared factory whose every call builds a new, separate ProductStateManager.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.managers.product.ProductStateManager

internal class ProductManagerFactory private constructor() : () -> ProductStateManager {
    companion object {
        internal val instance = ProductManagerFactory()
    }

    override fun invoke(): ProductStateManager {
        return ProductStateManager()
    }
}

/*
 * A single object that returns a new, empty product state on every call.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.swipecard.data.managers.product.ProductGroupAssigner

internal object ProductStateProvider : () -> ProductGroupAssigner {
    override fun invoke(): ProductGroupAssigner = ProductGroupAssigner()
}

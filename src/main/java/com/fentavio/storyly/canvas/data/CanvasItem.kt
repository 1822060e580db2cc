/*
 * Describes one canvas item by an action link and a product list, either of which may be null.
 */
package com.fentavio.storyly.canvas.data

import com.fentavio.storyly.core.data.model.product.STRProductItem

data class CanvasItem(
    val actionUrl: String?,
    val actionProducts: List<STRProductItem>?
)

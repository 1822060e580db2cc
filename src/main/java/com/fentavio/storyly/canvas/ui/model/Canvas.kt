/*
 * Carries a nullable list of product items as one immutable value.
 */
package com.fentavio.storyly.canvas.ui.model

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal data class Canvas(
    val actionProducts: List<STRProductItem>?
)

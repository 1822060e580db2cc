/*
 * Product ids asked for in onHydration; either one may be null.
 */
package com.fentavio.storyly.core.data.model.product

import androidx.annotation.Keep

@Keep
data class STRProductInformation(
    val productId: String?,
    val productGroupId: String?
)

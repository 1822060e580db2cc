/*
 * Serializable holder for an optional fallback product list, which stays null when absent.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class FallbackProductData(
    var products: List<FallbackProduct>? = null
)

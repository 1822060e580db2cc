package com.fentavio.storyly.core.data.model.product

import androidx.annotation.Keep

@Keep
data class STRProductVariant(
    val name: String,
    val value: String,
    val key: String
) {
    /**
     * Position among the variants of the same name; null when the data gives none.
     */
    var order: Int? = null
}

package com.fentavio.storyly.core.util.formatter

import androidx.annotation.Keep

@Keep
interface STRPriceFormatter {
    /**
     * Returns null when the price cannot be formatted.
     */
    fun format(price: Float?, currency: String?): String?
}

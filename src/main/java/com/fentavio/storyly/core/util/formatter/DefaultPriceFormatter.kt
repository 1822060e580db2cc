package com.fentavio.storyly.core.util.formatter

import androidx.annotation.Keep
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats as a currency amount of [locale]; an unknown or blank currency code keeps the locale's
 * own currency.
 */
@Keep
class DefaultPriceFormatter(private val locale: Locale) : STRPriceFormatter {
    override fun format(price: Float?, currency: String?): String? {
        price ?: return null
        val numberFormat = NumberFormat.getCurrencyInstance(locale)
        if (!currency.isNullOrBlank()) {
            try {
                numberFormat.currency = Currency.getInstance(currency)
            } catch (e: IllegalArgumentException) {
                // keeps the locale's currency
            }
        }
        return numberFormat.format(price.toDouble())
    }
}

package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter

/**
 * The widgets set [priceFormatter] for the current locale when a config reaches them.
 */
@Keep
class STRProductConfig(
    var priceFormatter: STRPriceFormatter? = null
)

/*
 * Bundles a retail media placement config with a list of possibly-null topics.
 */
package com.fentavio.storyly.retailmedia.model

import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig

internal data class RetailMediaRequest(
    val config: STRRetailMediaConfig,
    val topics: List<STRTopic?>
)

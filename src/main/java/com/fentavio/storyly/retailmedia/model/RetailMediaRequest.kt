/*
 * Bundles a retail media placement config with a list of possibly-null topics.
 */
package com.fentavio.storyly.retailmedia.model

import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig

internal data class RetailMediaRequest(
    val config: STRRetailMediaConfig,
    val topics: List<STRTopic?>
)

/**
 * A retail media topic: the group id the ads service files its stories under.
 */
internal typealias STRTopic = String

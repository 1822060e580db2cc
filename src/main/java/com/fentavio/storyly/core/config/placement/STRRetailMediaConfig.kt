/*
 * Sealed base of retail media settings; STRRetailMediaToolsConfig extends it.
 */
package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

@Keep
sealed class STRRetailMediaConfig

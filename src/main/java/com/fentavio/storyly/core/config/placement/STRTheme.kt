/*
 * Placement themes; build always sets Default, the only value.
 */
package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

@Keep
enum class STRTheme {
    Default
}

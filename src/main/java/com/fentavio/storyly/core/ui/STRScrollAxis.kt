/*
 * Scroll directions: none, horizontal only, vertical only, or both.
 */
package com.fentavio.storyly.core.ui

import androidx.annotation.Keep

@Keep
enum class STRScrollAxis {
    None,
    Horizontal,
    Vertical,
    All
}

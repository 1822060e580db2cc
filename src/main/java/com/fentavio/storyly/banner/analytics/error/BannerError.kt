/*
 * Enumerates banner error kinds, and each kind's type is its name.
 */
package com.fentavio.storyly.banner.analytics.error

import com.fentavio.storyly.core.analytics.error.STRError

internal enum class BannerError : STRError {
    ;

    override val type: String
        get() = this.name
}

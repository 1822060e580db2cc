/*
 * Runs the block only for banner error payloads and silently ignores any other payload.
 */
package com.fentavio.storyly.banner.analytics.error

import com.fentavio.storyly.core.analytics.error.STRErrorPayload

internal inline fun STRErrorPayload.banner(f: BannerErrorPayload.() -> Unit) {
    when (this) {
        is BannerErrorPayload -> f(this)
        else -> Unit
    }
}

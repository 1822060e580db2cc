/*
 * Applies the block only to banner event payloads and does nothing for any other event payload.
 */
package com.fentavio.storyly.banner.analytics.event

import com.fentavio.storyly.core.analytics.event.STREventPayload

internal inline fun STREventPayload.banner(f: BannerEventPayload.() -> Unit) {
    when (this) {
        is BannerEventPayload -> f(this)
        else -> Unit
    }
}

/*
 * Runs a block against a generic data payload only when it is banner data.
 */
@file:JvmName("BannerDataPayloadKt")

package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.STRDataPayload

inline fun STRDataPayload.banner(f: BannerDataPayload.() -> Unit) {
    // Payloads of any other type are skipped silently, without error.
    if (this is BannerDataPayload) {
        f.invoke(this)
    }
}

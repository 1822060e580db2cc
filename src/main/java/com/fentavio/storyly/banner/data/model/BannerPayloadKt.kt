@file:JvmName("BannerPayloadKt")

package com.fentavio.storyly.banner.data.model

import com.fentavio.storyly.core.data.model.STRPayload

/**
 * Executes the provided [f] block when this payload is a [BannerPayload].
 *
 * @param f Block to execute with typed [BannerPayload] if cast succeeds
 */
fun STRPayload.banner(
    f: (BannerPayload) -> Unit
) {
    (this as? BannerPayload)?.let(f)
}

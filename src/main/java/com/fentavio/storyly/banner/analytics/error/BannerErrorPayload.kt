/*
 * Pairs a banner error kind with a message and hands both to the shared error payload.
 */
package com.fentavio.storyly.banner.analytics.error

import com.fentavio.storyly.core.analytics.error.STRErrorPayload

internal class BannerErrorPayload(
    val error: BannerError,
    override val message: String
) : STRErrorPayload(error, message)

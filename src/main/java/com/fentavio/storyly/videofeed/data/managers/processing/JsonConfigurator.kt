/*
 * Makes JSON decoding skip unknown keys, so payload fields with no matching property don't fail
 * decoding.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}

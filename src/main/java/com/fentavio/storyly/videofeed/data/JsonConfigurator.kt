/*
 * Configures a Json builder to ignore unknown keys, so input with extra fields still decodes.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurator : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.apply {
            ignoreUnknownKeys = true
        }
    }
}

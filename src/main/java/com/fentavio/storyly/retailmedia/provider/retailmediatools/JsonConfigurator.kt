/*
 * Function object that configures a Json builder so that unknown keys are ignored while decoding.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON configuration that ignores unknown keys.
 */
internal object JsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        // Every other Json setting keeps its default value.
        builder.ignoreUnknownKeys = true
    }
}

package com.fentavio.storyly.placement.data.manager.network

import kotlinx.serialization.json.JsonBuilder

/**
 * Settings of the placement's stored JSON: unknown keys and lenient syntax are accepted.
 */
internal object JsonConfig {
    val settings: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
        isLenient = true
    }
}

/*
 * Configures Json to skip object keys that no descriptor declares instead of failing.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }
}

/*
 * Creates a fresh Json instance with the shared JsonConfig settings on each call.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.json.Json

internal object DefaultJson : () -> Json {
    override fun invoke(): Json {
        return Json(builderAction = JsonConfig)
    }
}

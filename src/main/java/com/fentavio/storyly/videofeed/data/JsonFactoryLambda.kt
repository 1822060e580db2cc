/*
 * Builds the Json a story uses to parse its media lazily: unknown keys are ignored
 * (JsonConfigurator).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.json.Json

internal object JsonFactoryLambda : () -> Json {
    override fun invoke(): Json = Json(builderAction = JsonConfigurator)
}

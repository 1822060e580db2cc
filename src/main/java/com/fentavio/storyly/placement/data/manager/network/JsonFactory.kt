package com.fentavio.storyly.placement.data.manager.network

import kotlinx.serialization.json.Json

/**
 * Creates [Json] serializers configured with the settings defined in [JsonConfig].
 */
internal class JsonFactory : () -> Json {

    /**
     * Each call builds a fresh Json instance; instance shares the factory, not one Json.
     */
    override fun invoke(): Json {
        return Json(builderAction = JsonConfig.settings)
    }

    companion object {
        /**
         * The shared instance of [JsonFactory].
         */
        internal val instance = JsonFactory()
    }
}

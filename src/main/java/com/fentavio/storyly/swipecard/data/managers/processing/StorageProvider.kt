/*
 * A single object that returns a new Json on every call; keys the swipe card models do not declare
 * are skipped instead of failing the decode.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import kotlinx.serialization.json.Json

internal object StorageProvider : () -> Json {
    override fun invoke(): Json = Json { ignoreUnknownKeys = true }
}

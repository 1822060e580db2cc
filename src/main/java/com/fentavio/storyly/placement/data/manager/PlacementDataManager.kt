/*
 * Holds the state for loading placement data: the current config, the last accepted response, the
 * listeners, and a network manager, storage and tracker that are each created lazily. Assigning
 * config goes through ConfigProperty, which starts a network request. The response callback
 * replaces {{key}} placeholders with values from the config's userData and decodes the text as
 * PlacementData. It then hands the result to dataListener, or reports the failure to the tracker
 * and errorListener. Network and storage errors are also tracked as events.
 */
package com.fentavio.storyly.placement.data.manager

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager
import com.fentavio.storyly.placement.analytic.PlacementEventRequest
import com.fentavio.storyly.placement.analytic.PlacementTracker
import com.fentavio.storyly.placement.data.model.PlacementData
import com.fentavio.storyly.placement.data.provider.ErrorMessageHandler
import com.fentavio.storyly.placement.data.provider.RecipeDataHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Storyly Placement Data Manager class
 */
internal class PlacementDataManager(
    val context: Context,
    config: STRPlacementConfig,
) {
    var errorListener: ErrorMessageHandler? = null
    var dataListener: RecipeDataHandler? = null
    /**
     * The last response that decoded successfully, kept as it arrived, before placeholder
     * replacement. PlacementRefreshJob saves it unless hasWritten is set.
     */
    var localData: InternalData? = null
    val json by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
    val dispatcher by lazy {
        Dispatchers.Default
    }
    /**
     * Must be declared before config, which delegates to it. The initial value does not call
     * afterChange, so creating the manager starts no request.
     */
    private val configProperty = ConfigProperty(config, this)
    var config by configProperty
    /**
     * Matches {{word}} and puts the word characters, which may be none, in group 1.
     */
    val placeholderRegex by lazy {
        "\\{\\{(\\w*)\\}\\}".toRegex()
    }

    val networkManager = lazy {
        STRNetworkManager(context, dispatcher).also { networkManager ->
            networkManager.onNetworkResponseReady = { data ->
                var rawData = data.data

                // Replace placeholders (if any)
                try {
                    // Replacement runs only when userData has entries; otherwise the text passes
                    // through unchanged.
                    if (config.userData.isNotEmpty()) {
                        val matches = placeholderRegex.findAll(rawData)

                        val result = StringBuilder()
                        // For rawData {"t":"Hi {{name}}"} with name=Ann, the text before the
                        // match, then Ann, then the tail "} are appended, which gives {"t":"Hi
                        // Ann"}.
                        var lastIndex = 0
                        matches.forEach { match ->
                            val matchedKey = match.groupValues.lastOrNull()
                            matchedKey?.let {
                                result.append(rawData.substring(lastIndex, match.range.first))
                                val replaceValue = config.userData[it]
                                if (replaceValue != null) {
                                    // The value is escaped by writing it as a JSON string and
                                    // removing the outer quotes, so a"b becomes a\"b and the
                                    // surrounding JSON string stays valid.
                                    result.append(
                                        JsonPrimitive(replaceValue.toString()).toString().removeSurrounding("\"")
                                    )
                                } else {
                                    // A key missing from userData keeps the whole {{key}} text as
                                    // it was.
                                    match.groupValues.firstOrNull()?.let { result.append(it) }
                                }
                                lastIndex = match.range.last + 1
                            }
                        }
                        result.append(rawData.substring(lastIndex, rawData.length))
                        rawData = result.toString()
                    }
                } catch (e: Exception) {
                    // On failure rawData still holds the original text, because it is reassigned
                    // only after the loop ends, and decoding goes on.
                    e.printStackTrace()
                }
                val response = InternalData(
                    rawData,
                    data.source,
                    data.metaData,
                    data.hasWritten
                )
                val placementData = try {
                    json.decodeFromString(PlacementData.serializer(), response.data)
                } catch (e: Exception) {
                    tracker.value.trackAsync(
                        PlacementEventRequest(
                            buildJsonObject {
                                put("error", "${response.source.raw}:${e.localizedMessage}")
                            }
                        )
                    )
                    // The message has the form source:message, the same text that was sent in the
                    // tracked event.
                    errorListener?.invoke("${response.source.raw}:${e.localizedMessage}")
                    null
                }
                placementData?.run {
                    // Only a decoded response replaces localData, so a failed decode keeps the
                    // earlier value.
                    localData = data
                    dataListener?.invoke(this, response)
                }
            }

            networkManager.onNetworkResponseFail = {
                tracker.value.trackAsync(
                    PlacementEventRequest(
                        buildJsonObject {
                            // A null failure message is tracked as NetworkFailed:null and passed
                            // to errorListener as an empty string.
                            put("error", "NetworkFailed:$it")
                        }
                    )
                )
                errorListener?.invoke(it ?: "")
            }
        }
    }
    val storage = lazy {
        com.fentavio.storyly.placement.data.manager.network.PlacementStorage(context).apply {
            // Storage errors are only tracked and never reach errorListener.
            onError = { error: String ->
                tracker.value.trackAsync(
                    PlacementEventRequest(
                        buildJsonObject {
                            put("error", error)
                        }
                    )
                )
            }
        }
    }
    val tracker =
        lazy {
            PlacementTracker(context)
        }
}

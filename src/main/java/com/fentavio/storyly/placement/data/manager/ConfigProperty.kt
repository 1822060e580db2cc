/*
 * Reacts to each placement config assignment in three steps: it drops the manager's in-memory
 * data, loads any cached response and its metadata for the new token from storage, and starts a
 * network request that carries that cache. Cached data is used only when both stored entries exist
 * and the decoded metadata passes the isPatchVersionData check for "1.11.0".
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.coreinternal.data.managers.network.InternalMetaData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.placement.data.manager.network.PlacementNetworkRequest
import com.fentavio.storyly.placement.data.manager.network.PlacementStorage
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Data with no metadata, or with metadata that fails the version check, counts as invalid and is
 * dropped.
 */
internal val InternalData.isValid: Boolean
    get() = metaData?.isPatchVersionData("1.11.0") == true

internal class ConfigProperty(
    initialValue: STRPlacementConfig,
    private val manager: PlacementDataManager
) : ObservableProperty<STRPlacementConfig>(initialValue) {

    /**
     * Runs after every assignment, even when the new config equals the old one, because
     * ObservableProperty does not compare the two values.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: STRPlacementConfig,
        newValue: STRPlacementConfig
    ) {
        // Clear old data.
        manager.localData = null

        // Fetch the cached version
        val localData = with(manager.storage.value) {
            // manager.config already returns newValue here, since afterChange runs after the value
            // is stored.
            val raw = load(PlacementStorage.dataKey(manager.config.token))
            // Metadata is loaded only when raw data exists, which saves a second read on a cache
            // miss.
            val meta = when (raw) {
                null -> null
                else -> load(PlacementStorage.metaKey(manager.config.token))
            }
            (when (raw) {
                null -> null
                else -> when (meta) {
                    null -> null
                    else -> InternalData(
                        raw,
                        source = ResponseDataSource.Local,
                        metaData = try {
                            json.value.decodeFromString(InternalMetaData.serializer(), meta)
                        } catch (e: Exception) {
                            // A decode failure leaves metaData null, so isValid rejects the cache
                            // and the request starts with no local data.
                            STRLog.warn("Failed to decode metadata file")
                            null
                        },
                        hasWritten = false
                    )
                }
            })?.takeIf { it.isValid }
        }

        // Send Request
        manager.networkManager.value
            .startNetworkRequest(
                PlacementNetworkRequest(manager.context, manager.config, localData)
            )
    }
}

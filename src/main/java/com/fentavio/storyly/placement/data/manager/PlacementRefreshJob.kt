/*
 * Saves the manager's last accepted response for the current token. The data is saved first, and
 * its metadata is encoded and saved only if that save succeeded. ConfigProperty uses the cache
 * only when both keys load, so data saved without metadata is never used.
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.coreinternal.data.managers.network.InternalMetaData
import com.fentavio.storyly.placement.data.manager.network.PlacementStorage

internal class PlacementRefreshJob(
    private val manager: PlacementDataManager
) {
    suspend fun run() {
        // A blank token skips saving, because both storage keys are built from it.
        if (manager.config.token.isBlank()) return

        // Nothing happens when no response has been accepted or when it is already flagged
        // hasWritten.
        manager.localData?.takeUnless { it.hasWritten }?.let { localData ->
            manager.storage.value.apply {
                val didSave = save(
                    PlacementStorage.dataKey(manager.config.token),
                    localData.data
                )
                if (didSave) {
                    val metaData = localData.metaData?.let {
                        try {
                            manager.storage.value.json.value.encodeToString(InternalMetaData.serializer(), it)
                        } catch (e: Exception) {
                            // An encode failure skips the metadata save and leaves the data stored
                            // alone.
                            null
                        }
                    }
                    if (metaData != null) {
                        save(
                            PlacementStorage.metaKey(manager.config.token),
                            metaData
                        )
                    }
                }
            }
        }
    }
}

/*
 * Applies a new config to the manager, which starts ConfigProperty's reload and request, and then
 * to the tracker.
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.core.config.placement.STRPlacementConfig

internal class ConfigUpdateJob(
    private val manager: PlacementDataManager,
    private val config: STRPlacementConfig
) {
    suspend fun run() {
        manager.config = config
        manager.tracker.value.config = config
    }
}

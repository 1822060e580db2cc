/*
 * Delegated property for the placement config that, on each assignment, clears the provider's
 * state and then starts a config update job on the data manager's dispatcher.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.placement.data.manager.ConfigUpdateJob
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfigObserver(
    initialValue: STRPlacementConfig,
    private val provider: STRPlacementDataProvider,
) : ObservableProperty<STRPlacementConfig>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: STRPlacementConfig,
        newValue: STRPlacementConfig,
    ) {
        // The reset comes first, so the job launched below starts from cleared provider state.
        provider.reset()
        provider.dataManager.run {
            CoroutineScope(dispatcher).launch { ConfigUpdateJob(this@run, provider.config).run() }
        }
    }
}

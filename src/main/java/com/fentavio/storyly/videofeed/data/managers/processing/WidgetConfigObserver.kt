/*
 * Backs a config property so that every assignment wipes the manager's derived state, leaving
 * products, widget data and conditions to be rebuilt for the new config.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * A new config object was set. Reset all variables
 */
internal class WidgetConfigObserver(
    config: STRWidgetConfig,
    private val manager: DataProcessingManager,
) : ObservableProperty<STRWidgetConfig>(
    initialValue = config,
) {

    /**
     * Runs after every assignment, even one that repeats the old config, because no beforeChange
     * check is overridden.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: STRWidgetConfig,
        newValue: STRWidgetConfig,
    ) {
        (manager.productStateManager).apply {
            // New collections are assigned instead of clearing the old ones, so code still holding
            // the previous ones keeps their contents.
            productMap.value = mutableMapOf()
            productInfos.value = mutableSetOf()
            fallbackIds.value = mutableSetOf()
        }
        manager.widgetData.value = null
        manager.rawWidgetData.value = null
        manager.processedWidgetData.value = null
        manager.responseData.value = null
        manager.processingSyncState.value.queueValue.value = null
        manager.conditionalManager.value.conditionMaps.value = mutableMapOf()
    }
}

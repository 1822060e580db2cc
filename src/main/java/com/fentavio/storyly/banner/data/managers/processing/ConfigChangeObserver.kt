/*
 * Serves as the property delegate behind WidgetProcessingManager.config. ObservableProperty stores
 * the value and calls afterChange after each assignment. This observer then empties the product
 * state collections and nulls the manager's four data holders, so no result built under the old
 * config survives.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.data.managers.product.ProductStateManager
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Holds the widget config of a [WidgetProcessingManager].
 * Whenever the config changes, the product state and the cached widget data are reset.
 */
@Suppress("DEPRECATION")
internal class ConfigChangeObserver(
    config: STRWidgetConfig?,
    private val manager: WidgetProcessingManager
) : ObservableProperty<STRWidgetConfig?>(config) {
    /**
     * Runs after every assignment, even when the new value equals the old one, because
     * beforeChange is not overridden. oldValue and newValue are ignored.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: STRWidgetConfig?,
        newValue: STRWidgetConfig?
    ) {
        manager.productStateManager.apply {
            productMap.value = mutableMapOf()
            selectedIds.value = mutableSetOf()
            visibleIds.value = mutableSetOf()
        }

        // With these holders null, processQueueItem finds no content and reports null data until
        // new content is stored.
        manager.widgetDataProperty.value = null
        manager.sourceProperty.value = null
        manager.contentProperty.value = null
        manager.processedContentProperty.value = null
    }
}

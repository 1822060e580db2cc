/*
 * Clears the canvas processing state whenever the widget config is assigned. As a property
 * delegate, afterChange runs after every set, even if the new config equals the old one, and
 * resets products, widget data, source, canvas data and typeface.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ConfigChangeObserver(initialValue: STRWidgetConfig, private val manager: ProcessingManager) : ObservableProperty<STRWidgetConfig>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: STRWidgetConfig, newValue: STRWidgetConfig) {
        val products = manager.productState.value
        // Fresh empty instances replace the old map and set rather than clearing them in place.
        products.productGroups.value = LinkedHashMap()
        products.selectedProductIds.value = LinkedHashSet()
        manager.widgetDataProperty.value = null
        manager.widgetSourceProperty.value = null
        manager.canvasDataProperty.value = null
        manager.typefaceProperty.value = null
    }
}

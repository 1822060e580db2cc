/*
 * Resets the processor's shared state after its config property is reassigned; it is the delegate
 * behind SwipeCardProcessor.config. afterChange runs on every assignment, even with an equal
 * config, and replaces product groups and ids before nulling widget data, source, card content and
 * last error.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ConfigObserver(config: STRWidgetConfig, private val processor: SwipeCardProcessor) :
    ObservableProperty<STRWidgetConfig>(config) {

    // A new config invalidates all product and widget state
    override fun afterChange(property: KProperty<*>, oldValue: STRWidgetConfig, newValue: STRWidgetConfig) {
        val productState = processor.productState.value
        // Fresh collections replace the old ones rather than emptying them in place.
        productState.productGroups.value = LinkedHashMap()
        productState.productIds.value = LinkedHashSet()

        processor.widgetData.value = null
        processor.widgetSource.value = null
        processor.cardContent.value = null
        processor.lastError.value = null
    }
}

package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Once set to true, sends every pooled analytics request and empties the pool.
 */
internal class EventPoolFlushProperty(private val widget: STRWidget) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue) {
            widget.eventPool.apply {
                // Each pooled request goes through onEvent, and the pool is cleared only after all
                // are sent.
                events.forEach { request -> onEvent(request) }
                events.clear()
            }
        }
    }
}

package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Notifies the listener when the widget visibility changes to a known value.
 */
internal class WidgetVisibilityProperty(private val widget: STRWidget) : ObservableProperty<Boolean?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
        // A null value or an unchanged value does not reach the listener.
        if (newValue == null || oldValue == newValue) return
        widget.listener?.onVisibilityChange(widget, newValue)
    }
}

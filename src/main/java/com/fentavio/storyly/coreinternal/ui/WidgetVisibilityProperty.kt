/*
 * Notifies the listener only for a non-null value that differs from the last one, so true, null,
 * true reports true twice while null assignments stay silent.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class WidgetVisibilityProperty(
    private val widget: STRWidget
) : ObservableProperty<Boolean?>(null) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
        val listener = widget.listener
        if (newValue != null && oldValue != newValue && listener != null) {
            listener.onVisibilityChange(widget, newValue)
        }
    }
}

/*
 * Tracking starts off, and every assignment of true, even when it is already true, flushes the
 * widget's pending events.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TrackingEnabledProperty(
    private val widget: STRWidget
) : ObservableProperty<Boolean>(false) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue) widget.eventPool.flush()
    }
}

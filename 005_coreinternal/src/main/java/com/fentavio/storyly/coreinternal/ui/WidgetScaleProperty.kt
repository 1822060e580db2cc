package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Applies the widget scale to the view and enables tracking for a positive scale.
 */
internal class WidgetScaleProperty(
    private val widget: STRWidget
) : ObservableProperty<Float?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Float?, newValue: Float?) {
        // A repeated equal value does not reapply the scale or re-enable tracking.
        if (oldValue == newValue) {
            return
        }
        // The scale is read back from the widget, not from newValue; a null scale leaves the view
        // unchanged.
        val scale = widget.widgetScale ?: return

        val widgetScale = scale.toFloat()
        widget.scaleX = widgetScale
        widget.scaleY = widgetScale

        // A zero or negative scale never turns tracking on, and this never turns it off.
        if (widgetScale > 0) {
            widget.trackingEnabled = true
        }
    }
}

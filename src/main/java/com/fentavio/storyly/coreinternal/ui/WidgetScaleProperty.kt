/*
 * Applies each changed non-null scale to both axes; a scale above zero, such as 0.5, also enables
 * tracking, while 0 shrinks the view to nothing and null leaves it as it is.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class WidgetScaleProperty(
    private val widget: STRWidget
) : ObservableProperty<Float?>(null) {

    override fun afterChange(property: KProperty<*>, oldValue: Float?, newValue: Float?) {
        if (oldValue != newValue) {
            widget.widgetScale?.let {
                widget.scaleX = it
                widget.scaleY = it

                if (it > 0.0f) widget.trackingEnabled = true
            }
        }
    }
}

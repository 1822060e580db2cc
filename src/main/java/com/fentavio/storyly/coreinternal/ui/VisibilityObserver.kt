/*
 * Backs VisibilityTracker.isVisibleToUser, starting at false, and passes each new value to the
 * tracker's doSomething callback when one is set.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class VisibilityObserver(
    private val owner: VisibilityTracker
) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Assigning the current value again does nothing, so the callback fires only on a real
        // change.
        if (oldValue != newValue) {
            owner.doSomething?.invoke(newValue)
        }
    }
}

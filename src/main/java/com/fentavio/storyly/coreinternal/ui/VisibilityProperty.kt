/*
 * Observable Boolean, starting false, that reports changes to the owner's visibilityListener.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class VisibilityProperty(private val owner: StoryVisibilityController) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // The listener gets the new value only on a real change, so setting true twice in a row
        // notifies once.
        owner.visibilityListener?.takeIf { oldValue != newValue }?.invoke(newValue)
    }
}

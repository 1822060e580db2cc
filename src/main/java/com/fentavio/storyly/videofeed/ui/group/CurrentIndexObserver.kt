/*
 * Delegate that refreshes the owner's indicator after every assignment, including null or an
 * unchanged value.
 */
package com.fentavio.storyly.videofeed.ui.group

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CurrentIndexObserver(private val owner: ReelsHeaderView) : ObservableProperty<Int?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        owner.updateIndicator()
    }
}

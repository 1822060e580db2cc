/*
 * Property delegate for BannerContentView.currentIndex that forwards each changed, non-null index
 * to the indicator view, but only while items has at least one entry.
 */
package com.fentavio.storyly.banner.ui.list

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CurrentIndexObserver(private val contentView: BannerContentView) : ObservableProperty<Int?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int?,
        newValue: Int?
    ) {
        if (oldValue != newValue) {
            if (contentView.items.isNullOrEmpty()) {
                return
            }

            // Setting null, as reset does, leaves the indicator at its last index.
            newValue?.let {
                contentView.pagerView.currentIndex = it
            }
        }
    }
}

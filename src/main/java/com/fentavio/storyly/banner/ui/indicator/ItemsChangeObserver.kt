/*
 * Observable delegate for the indicator view's item list. Any assignment of an unequal list tears
 * down the child views and the indicator list, then rebuilds them, even when the new list is
 * empty.
 */
package com.fentavio.storyly.banner.ui.indicator

import com.fentavio.storyly.banner.data.BannerItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ItemsChangeObserver(
    initialValue: List<BannerItem>,
    val indicatorView: BannerIndicatorView
) : ObservableProperty<List<BannerItem>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: List<BannerItem>, newValue: List<BannerItem>) {
        if (oldValue != newValue) {
            indicatorView.removeAllViews()
            indicatorView.resetIndicators()
            indicatorView.indicators.clear()
            BannerIndicatorView.rebuildIndicators(indicatorView)
        }
    }
}

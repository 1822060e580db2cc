/*
 * Observable delegate for the indicator view's style. When a different style is assigned and items
 * exist, it clears the child views, resets and drops the old indicators, then rebuilds them from
 * the new style.
 */
package com.fentavio.storyly.banner.ui.indicator

import com.fentavio.storyly.banner.data.BannerStyleData
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StyleChangeObserver(
    initialValue: BannerStyleData,
    val indicatorView: BannerIndicatorView
) : ObservableProperty<BannerStyleData>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: BannerStyleData, newValue: BannerStyleData) {
        if (oldValue != newValue && indicatorView.items.isNotEmpty()) {
            indicatorView.removeAllViews()
            indicatorView.resetIndicators()
            indicatorView.indicators.clear()
            BannerIndicatorView.rebuildIndicators(indicatorView)
        }
    }
}

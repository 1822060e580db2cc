/*
 * Nullable current-index delegate that starts at null. Each change resets every indicator and
 * refills the earlier ones, but starts no timer; startCurrentIndicator does that.
 */
package com.fentavio.storyly.banner.ui.indicator

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CurrentIndexObserver(
    val indicatorView: BannerIndicatorView
) : ObservableProperty<Int?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        if (oldValue != newValue) {
            indicatorView.resetIndicators()
            indicatorView.fillPreviousIndicators()
        }
    }
}

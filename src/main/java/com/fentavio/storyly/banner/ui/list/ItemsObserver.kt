/*
 * Property delegate for BannerContentView.items that pushes each new non-null list to the adapter
 * and the indicator and restarts at index 0; assigning null changes nothing.
 */
package com.fentavio.storyly.banner.ui.list

import com.fentavio.storyly.banner.data.BannerItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ItemsObserver(private val contentView: BannerContentView) : ObservableProperty<List<BannerItem>?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<BannerItem>?,
        newValue: List<BannerItem>?
    ) {
        newValue?.let {
            if (oldValue != newValue) {
                val adapter = contentView.adapter
                // The adapter is rebound only when its list differs from the new one.
                if (adapter.items != it) {
                    adapter.items = it
                    adapter.notifyDataSetChanged()
                }
                contentView.pagerView.items = it
                contentView.currentIndex = 0
            }
        }
    }
}

/*
 * Builds a BannerIndicatorView whose time updates become the timestamp of the current item, index
 * 0 when unset and skipped when out of range, and whose completion goes to the content view's
 * onIndicatorTimeCompleted.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.ui.indicator.BannerIndicatorView

internal class IndicatorViewFactory(
    private val context: Context,
    private val config: BannerWidgetConfig,
    private val bannerContentView: BannerContentView
) : () -> Any {
    override fun invoke(): Any {
        return BannerIndicatorView(context, config).apply {
            onTimeUpdated = { updatedTimestamp ->
                val idx = bannerContentView.currentIndex?.toInt() ?: 0
                bannerContentView.items?.getOrNull(idx)?.timestamp = updatedTimestamp
            }
            onTimeCompleted = {
                bannerContentView.onIndicatorTimeCompleted()
            }
        }
    }
}

/*
 * Builds a BannerIndicatorView whose time updates become the timestamp of the current item, index
 * 0 when unset and skipped when out of range, and whose completion moves the content view on
 * through advanceToNext.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.ui.indicator.BannerIndicatorView
import com.fentavio.storyly.banner.ui.list.BannerContentView.Companion.advanceToNext


internal class IndicatorViewFactory(
    private val context: Context,
    private val config: BannerWidgetConfig,
    private val bannerContentView: BannerContentView
) : () -> BannerIndicatorView {
    override fun invoke(): BannerIndicatorView {
        return BannerIndicatorView(context, config).apply {
            onTimeUpdated = { updatedTimestamp ->
                val idx = bannerContentView.currentIndex?.toInt() ?: 0
                bannerContentView.items?.getOrNull(idx)?.timestamp = updatedTimestamp
            }
            onTimeCompleted = {
                bannerContentView.advanceToNext()
            }
        }
    }
}

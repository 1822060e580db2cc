package com.fentavio.storyly.banner.ui

/**
 * Forwards viewed item ids to the widget's `onContentViewed`.
 */
internal class ContentViewedHandler(@JvmField val widget: BannerWidget) : (List<Int>) -> Unit {
    override fun invoke(itemIds: List<Int>): Unit {
        widget.onContentViewed(itemIds)
    }
}

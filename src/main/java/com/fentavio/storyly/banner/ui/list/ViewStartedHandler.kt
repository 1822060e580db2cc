/*
 * Starts the pager's current indicator when the started id equals the current item's id; no
 * current index does nothing, and an out-of-range index matches a null id.
 */
package com.fentavio.storyly.banner.ui.list

internal class ViewStartedHandler(private val bannerContentView: BannerContentView) : (String?) -> Unit {
    override fun invoke(startedItemId: String?) {
        // Only react when the started item is the one at the current index.
        val currentIndex = bannerContentView.currentIndex ?: return
        val currentItemId = bannerContentView.items?.getOrNull(currentIndex.toInt())?.itemId
        if (startedItemId == currentItemId) {
            bannerContentView.pagerView.startCurrentIndicator()

        }
    }
}

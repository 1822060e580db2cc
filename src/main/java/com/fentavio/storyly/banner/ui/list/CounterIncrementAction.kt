/*
 * Each call atomically increments the view's loadedCount, then calls its onAllItemsLoaded.
 */
package com.fentavio.storyly.banner.ui.list

internal class CounterIncrementAction(
    private val bannerState: BannerItemView
): () -> Unit {
    override fun invoke() {
        bannerState.loadedCount.incrementAndGet()
        bannerState.onAllItemsLoaded()
    }
}

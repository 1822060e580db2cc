/*
 * Copies the given duration, null included, onto the current banner item, if any.
 */
package com.fentavio.storyly.banner.ui.list

internal class BannerItemTimeUpdater(private val bannerState: BannerItemView) : (Long?) -> Unit {
    override fun invoke(duration: Long?) {
        bannerState.bannerItem?.duration = duration
    }
}

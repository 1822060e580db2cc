/*
 * Answers whether any of the media's layers carries an action.
 */
package com.fentavio.storyly.banner.data

internal class MediaLayersLazyFactory(private val media: BannerItemMedia) : () -> Boolean {
    override fun invoke(): Boolean {
        return BannerItemUtils.listHasAction(media.layers)
    }
}

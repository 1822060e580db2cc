/*
 * Creates a new BannerLinearLayoutManager bound to the content view on every call.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

internal class LinearLayoutManagerFactory(
    private val context: Context,
    private val bannerContentView: BannerContentView
) : () -> BannerLinearLayoutManager {
    override fun invoke(): BannerLinearLayoutManager =
        BannerLinearLayoutManager(context, bannerContentView)

}

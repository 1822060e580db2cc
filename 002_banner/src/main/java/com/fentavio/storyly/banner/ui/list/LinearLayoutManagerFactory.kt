/*
 * Creates a new BannerContentViewLinearLayoutManager bound to the content view on every call,
 * returned as Any.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

internal class LinearLayoutManagerFactory(
    private val context: Context,
    private val bannerContentView: BannerContentView
) : () -> Any {
    override fun invoke(): Any =
        BannerContentViewLinearLayoutManager(context, bannerContentView)
}

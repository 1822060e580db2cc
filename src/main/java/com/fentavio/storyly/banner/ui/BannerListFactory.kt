/*
 * Builds the banner content view, with analytics routed back to the widget. It wires the click and
 * viewed callbacks to handlers that point at both the widget and this view. Each call makes a new
 * view with new handlers.
 */
package com.fentavio.storyly.banner.ui

import android.content.Context
import com.fentavio.storyly.banner.ui.list.BannerContentView

internal class BannerListFactory(
    private val context: Context,
    private val bannerWidget: BannerWidget
) : () -> BannerContentView {

    override fun invoke(): BannerContentView {
        val view = BannerContentView(
            context,
            TrackEventReference(bannerWidget),
            bannerWidget.storylyInit
        )

        view.onUserActionClicked = UserActionHandler(
            bannerWidget = bannerWidget,
            listView = view,
        )
        view.onContentViewed = ContentViewedHandler(bannerWidget)

        return view
    }
}

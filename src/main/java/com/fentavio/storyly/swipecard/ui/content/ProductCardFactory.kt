/*
 * Builds the card list view from the content view's config and sets its own id.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.widget.RelativeLayout
import com.fentavio.storyly.swipecard.ui.list.SwipeCardRecyclerView

internal class ProductCardFactory(private val context: Context, private val contentView: SwipeCardContentView) :
    () -> SwipeCardRecyclerView {
    override fun invoke(): SwipeCardRecyclerView {
        // Analytic requests from the list go back to contentView.trackEvent, and cart refreshes go
        // to its animateContentIn.
        return SwipeCardRecyclerView(
            context,
            contentView.config,
            AnalyticsRequestHandler(contentView),
            CartRefreshCallback(contentView)
        ).apply {
            id = RelativeLayout.generateViewId()
        }
    }
}

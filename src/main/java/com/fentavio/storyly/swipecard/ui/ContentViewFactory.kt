/*
 * Builds a new SwipeCardContentView on every invocation. The view gets the provider's swipe config
 * as it stands at that call, and its analytics requests are routed to the widget's trackEvent.
 */
package com.fentavio.storyly.swipecard.ui

import android.content.Context
import com.fentavio.storyly.swipecard.ui.content.SwipeCardContentView

internal class ContentViewFactory(
    private val context: Context,
    private val widget: SwipeCardWidget
) : () -> SwipeCardContentView {
    override fun invoke(): SwipeCardContentView {
        return SwipeCardContentView(
            context = context,
            config = widget.dataProvider.swipeCardConfig,
            trackEvent = { request -> widget.trackEvent(request) }
        )
    }
}

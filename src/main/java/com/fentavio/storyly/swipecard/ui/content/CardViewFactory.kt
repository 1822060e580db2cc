/*
 * Builds the icon row from the content view's config, wiring previous, add-to-cart and next
 * actions that all act on that same content view.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.widget.RelativeLayout

internal class CardViewFactory(private val context: Context, private val contentView: SwipeCardContentView) :
    () -> SwipeCardIconsView {
    override fun invoke(): SwipeCardIconsView {
        return SwipeCardIconsView(
            context,
            contentView.config,
            PreviousCardAction(contentView),
            AddToCartAction(contentView),
            NextCardAction(contentView)
        ).apply { id = RelativeLayout.generateViewId() }
    }
}

/*
 * On a cart refresh, replays the content view's entry animation.
 */
package com.fentavio.storyly.swipecard.ui.content

internal class CartRefreshCallback(private val contentView: SwipeCardContentView) : () -> Unit {
    override fun invoke() {
        contentView.animateContentIn()
    }
}

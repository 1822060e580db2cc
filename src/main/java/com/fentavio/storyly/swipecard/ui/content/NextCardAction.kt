/*
 * Moves to the next card: animateSwipe is called with 1.
 */
package com.fentavio.storyly.swipecard.ui.content

internal class NextCardAction(private val contentView: SwipeCardContentView) : () -> Unit {
    override fun invoke() {
        contentView.recyclerView.animateSwipe(1)
    }
}

/*
 * Moves to the previous card: animateSwipe is called with -1.
 */
package com.fentavio.storyly.swipecard.ui.content

internal class PreviousCardAction(private val contentView: SwipeCardContentView) : () -> Unit {
    override fun invoke() {
        contentView.recyclerView.animateSwipe(-1)
    }
}

/*
 * Runs when a swipe-out animation ends: it removes the top card if one exists, passing whether the
 * direction was positive, then notifies the items-changed listener.
 */
package com.fentavio.storyly.swipecard.ui.list

internal class SwipeCompletionAction(
    private val recyclerView: SwipeCardRecyclerView,
    private val direction: Int
) : () -> Unit {
    override fun invoke() {
        val adapter = recyclerView.adapter
        if (adapter.items.isNotEmpty()) {
            adapter.removeCard(0, direction > 0, true)
        }
        recyclerView.onItemsChanged?.invoke()
    }
}

/*
 * Close callback that forwards to the recycler view's onClosed.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class OnClosedLambda(private val reelsGroupRecyclerView: StorylyGroupRecyclerView) : Function0<Unit> {
    override fun invoke() {
        reelsGroupRecyclerView.onClosed()
    }
}

/*
 * Zero-argument callback wired to one recycler view; the request lasts until the gesture ends,
 * after which parents may intercept again.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class DisallowInterceptLambda(private val reelsGroupRecyclerView: StorylyGroupRecyclerView) : Function0<Unit> {
    // Keeps the parent from intercepting the ongoing touch gesture
    override fun invoke() {
        reelsGroupRecyclerView.requestDisallowInterceptTouchEvent(true)
    }
}

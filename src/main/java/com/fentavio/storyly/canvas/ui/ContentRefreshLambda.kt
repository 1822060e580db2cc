/*
 * Wraps the content view's notifyContentViewed as a no-argument function.
 */
package com.fentavio.storyly.canvas.ui

internal class ContentRefreshLambda(
    private val contentView: CanvasView
) : () -> Unit {
    override fun invoke() {
        contentView.notifyContentViewed()
    }
}

/*
 * Builds the media adapter for a CanvasView, sending page changes to playNextItem. Clicks and
 * analytics go to the view's own callbacks, which are read when each event fires, so later
 * assignments still apply.
 */
package com.fentavio.storyly.canvas.ui

internal class AdapterFactoryLambda(
    private val contentView: CanvasView
) : () -> CanvasMediaAdapter {
    override fun invoke(): CanvasMediaAdapter = CanvasMediaAdapter().apply {
        onPageChange = { index -> contentView.playNextVideo(index) }
        onItemClick = { item ->  contentView.onItemClick?.invoke(item) }
        onTrackEvent = { request -> contentView.trackEvent?.invoke(request) }
    }
}

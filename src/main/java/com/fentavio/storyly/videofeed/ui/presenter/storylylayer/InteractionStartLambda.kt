/*
 * Callback that reports an interaction start to the carousel layer, calling its two start hooks in
 * this fixed order.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class InteractionStartLambda(private val owner: CarouselLayerView) :
    () -> Unit {
    override fun invoke() {
        owner.onUserInteractionStarted()
        owner.onInteractionStart()
    }
}

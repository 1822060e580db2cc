/*
 * Callback that reports an interaction end to the carousel layer, calling its two end hooks in
 * this fixed order.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class InteractionEndLambda(private val owner: CarouselLayerView) :
    () -> Unit {
    override fun invoke() {
        owner.onUserInteractionEnded()
        owner.onInteractionEnd()
    }
}

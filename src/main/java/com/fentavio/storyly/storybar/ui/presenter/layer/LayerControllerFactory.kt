/*
 * Creates a new PresenterTimeBar for the given VideoLayerView on each call.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerControllerFactory(
    private val owner: VideoLayerView
) : Function0<PresenterTimeBar> {
    override fun invoke() = PresenterTimeBar(owner)
}

/*
 * Calls updateLayerUI on the container with the LayerHost captured at construction.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerLoadTrigger(
    private val presenter: StoryLayerContainer,
    private val request: LayerHost
) : () -> Unit {
    override fun invoke() {
        presenter.updateLayerUI(request)
    }
}

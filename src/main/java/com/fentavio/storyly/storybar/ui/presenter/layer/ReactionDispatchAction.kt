/*
 * Calling it makes the owning StoryLayerContainer lay out again the layer given at construction.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class ReactionDispatchAction(private val owner: StoryLayerContainer, private val layer: ParentLayerView) :
    () -> Unit {
    override fun invoke() {
        owner.layoutLayer(layer)
    }
}

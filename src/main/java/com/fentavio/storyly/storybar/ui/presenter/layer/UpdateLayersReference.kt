/*
 * Lets a LayerContainer, through LayerFactory, hand two lists straight to its
 * StoryLayerContainer's updateLayers.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

// Bound reference to StoryLayerContainer.updateLayers
internal class UpdateLayersReference(private val storyLayerContainer: StoryLayerContainer) : Function2<List<*>, List<*>, Unit> {
    override fun invoke(list: List<*>, list2: List<*>) {
        storyLayerContainer.updateLayers(list, list2)
    }
}

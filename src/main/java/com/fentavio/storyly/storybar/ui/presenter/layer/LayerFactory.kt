/*
 * Creates a LayerContainer from the StoryLayerContainer's config and wires its update and metadata
 * callbacks back to that same container.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerFactory(private val storyLayerContainer: StoryLayerContainer) : Function0<LayerContainer> {
    override fun invoke(): LayerContainer =
        LayerContainer(storyLayerContainer.config).apply {
            updateLayersCallback = UpdateLayersReference(storyLayerContainer)
            metadataPartsCallback = MetadataPartsListener(storyLayerContainer)
        }
}

/*
 * Passes a list of metadata parts to the container's onMetadataPartsReady hook when one is set.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class MetadataPartsListener(private val storyLayerContainer: StoryLayerContainer) : Function1<List<*>, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: List<*>) {
        storyLayerContainer.onMetadataPartsReady?.invoke(it as List<Pair<Int, Float>>)
    }
}

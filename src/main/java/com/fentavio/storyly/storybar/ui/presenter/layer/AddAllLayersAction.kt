/*
 * Attaches each given layer to the container in list order; an empty list attaches nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class AddAllLayersAction(
    private val container: StoryLayerContainer
) : (List<BaseStorylyLayer>) -> Unit {
    override fun invoke(layers: List<BaseStorylyLayer>) {
        layers.forEach {
            container.attachLayer(it)
        }
    }
}

/*
 * Appends the held layer to whatever list it is given, without checking for duplicates.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class AddLayerAction(
    private val layer: BaseStorylyLayer
) : (MutableList<BaseStorylyLayer>) -> Unit {
    override fun invoke(layers: MutableList<BaseStorylyLayer>) {
        layers.add(layer)
    }
}

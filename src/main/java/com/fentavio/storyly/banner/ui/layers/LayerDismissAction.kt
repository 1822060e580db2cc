/*
 * When invoked, passes its owner container to ContainerLayerView.onChildReady.
 */
package com.fentavio.storyly.banner.ui.layers

internal class LayerDismissAction(private val owner: ContainerLayerView) :
    () -> Unit {
    override fun invoke() {
        ContainerLayerView.onChildReady(owner)
    }
}

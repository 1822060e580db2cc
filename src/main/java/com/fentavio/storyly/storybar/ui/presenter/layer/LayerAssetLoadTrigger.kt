/*
 * Asks the container to load the LayerAsset captured at construction by calling
 * requestLayerAssetLoad.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerAssetLoadTrigger(
    private val presenter: StoryLayerContainer,
    private val asset: LayerAsset
) : () -> Unit {
    override fun invoke() {
        presenter.requestLayerAssetLoad(asset)
    }
}

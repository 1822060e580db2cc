/*
 * Dispatches a layer interaction to the group view by its product CTA type.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.ProductCtaType
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

/**
 * Interaction callback: routes a layer interaction by the CTA type of its product layer.
 */
internal class StoryLayerInteractionLambda(private val reelsGroupView: ReelsGroupView) : Function3<StorylyLayerItem, String?, List<Pair<String, String?>>?, Unit> {
    override fun invoke(
        layerItem: StorylyLayerItem,
        s: String?,
        list: List<Pair<String, String?>>?,
    ) {
        // A null CTA type, including a layer with no product item, goes the same way as OPEN_URL;
        // every other type is ignored.
        when (layerItem.productLayerItem?.ctaType) {
            ProductCtaType.OPEN_PDP -> {
                // The string argument is not passed to the detail sheet.
                reelsGroupView.showProductDetailSheet(layerItem, list)
            }
            ProductCtaType.OPEN_URL -> {
                reelsGroupView.onActionClicked(layerItem, s, list)
            }
            null -> {
                reelsGroupView.onActionClicked(layerItem, s, list)
            }
            else -> {}
        }
    }
}

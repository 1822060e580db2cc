/*
 * Dispatches a layer interaction to the group view by its product CTA type.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.CtaType
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

/**
 * Interaction callback: routes a layer interaction by the CTA type of its product layer.
 */
internal class StoryLayerInteractionLambda(private val reelsGroupView: ReelsGroupView) : Function3<StorylyLayerItem, String?, List<STRProductItem>?, Unit> {
    override fun invoke(
        layerItem: StorylyLayerItem,
        s: String?,
        list: List<STRProductItem>?,
    ) {
        // A null CTA type, including a layer with no product item, goes the same way as OPEN_URL;
        // every other type is ignored.
        when (layerItem.storylyProductLayerItem?.ctaType) {
            CtaType.Sheet -> {
                // The string argument is not passed to the detail sheet.
                reelsGroupView.showProductDetailSheet(layerItem, list)
            }
            CtaType.CTA -> {
                ReelsGroupView.onActionClicked(reelsGroupView, layerItem, s ?: "", list)
            }
            null -> {
                ReelsGroupView.onActionClicked(reelsGroupView, layerItem, s ?: "", list)
            }
            else -> {}
        }
    }
}

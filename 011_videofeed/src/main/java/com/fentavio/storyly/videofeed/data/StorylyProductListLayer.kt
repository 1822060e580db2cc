/*
 * Describes a product catalog layer that can be serialized, holds styling, visibility flags and
 * optional static products. It becomes a VideoFeedProductCatalogComponent whose product ids come
 * from the static products and whose product lists come from the layer item.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedProductCatalogComponent

import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyProductListLayer(
    val bgColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    val textColor: ColorWrapper? = null,
    val buttonBgColor: ColorWrapper? = ColorWrapper(Color.BLACK),
    val buttonTextColor: ColorWrapper? = ColorWrapper(Color.WHITE),
    val oldPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val catalogButtonText: String? = "",
    val isProductTitleVisible: Boolean? = true,
    val staticProducts: List<StaticProduct>? = null,
    val isProductSalesPriceVisible: Boolean? = true,
    val isProductPriceVisible: Boolean? = true
) : ProductPriceFormatter() {
    /**
     * productIds is null when staticProducts is absent. productLists flattens the nested lists
     * into one, and is null when the item has no storylyProductLayerItem or its lists are null.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent {
        return VideoFeedProductCatalogComponent(
            layerId = storylyLayerItem.layerId,
            productIds = staticProducts?.map { it.id },
            productLists = storylyLayerItem.storylyProductLayerItem?.getProductLists()?.flatten(),
            customPayload = storylyLayerItem.customPayload
        )
    }
}

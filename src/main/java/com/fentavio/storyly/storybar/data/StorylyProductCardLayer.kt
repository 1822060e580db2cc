/*
 * Describes a product card layer decoded from JSON, with image, text, price and color styling, and
 * converts it into a story bar product card component.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryProductCardComponent

import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyProductCardLayer private constructor(
    val imageUrl: String,
    val borderRadius: Float = 0f,
    val title: String? = null,
    val titleColor: ColorWrapper? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val price: String? = null,
    val priceIsBold: Boolean = true,
    val priceIsItalic: Boolean = false,
    val priceColor: ColorWrapper? = null,
    val oldPrice: String? = null,
    val lowestPrice: String? = null,
    val oldPriceIsBold: Boolean = false,
    val oldPriceIsItalic: Boolean = false,
    val oldPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val iconColor: ColorWrapper? = null,
    val iconBackgroundColor: ColorWrapper? = null,
    val primaryColor: ColorWrapper? = null,
    val secondaryColor: ColorWrapper? = null,
    val backgroundColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    override val actionUrl: String? = null,
    override val products: List<ProductListItem>? = null,
) : StorylyLayer2(), ActionLayerContent, ProductLayerContent {

    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent {
        // Null when the item has no product layer or no items; otherwise the nested product groups
        // are merged into one list, keeping their order.
        val productList = item.storylyProductLayerItem?.items()?.flatten()
        // Of this layer only title and actionUrl are passed; layer id, products and payload come
        // from the item.
        return StoryProductCardComponent(
            item.layerId,
            title,
            actionUrl,
            productList,
            item.customPayload
        )
    }

    companion object
}

/*
 * Contents of the product tag and product catalog layers, and the product entries every product
 * layer names (key "products": the product id "pid" and product group id "pgid", plus what a
 * catalog shows of a product the host or the fallback does not hydrate).
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product as a layer names it. The data pipeline hydrates it from the product store
 * (StorylyLayerItem.storylyProductLayerItem); name, image and prices are shown only without that.
 */
@Serializable
internal class ProductListItem(
    @SerialName("pid") val productId: String? = null,
    @SerialName("pgid") val productGroupId: String? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val attributes: List<String>? = null,
    val formattedPrice: String? = null,
    val formattedSalesPrice: String? = null,
    val formattedLowestPrice: String? = null,
)

/**
 * Content of a layer that shows products.
 */
internal interface ProductLayerContent {
    val products: List<ProductListItem>?
}

/**
 * Product tag: a point on the story that opens a panel with the product's title and price.
 */
@Serializable
internal class StorylyProductTagLayer(
    val backgroundColor: ColorWrapper? = null,
    val textColor: ColorWrapper? = null,
    override val products: List<ProductListItem>? = null,
) : StorylyLayer2(), ProductLayerContent

/**
 * Product catalog: a row of product cards with prices, wishlist and add to cart.
 */
@Serializable
internal class StorylyProductListLayer(
    val title: String? = null,
    val textColor: ColorWrapper? = null,
    val backgroundColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    val titleColor: ColorWrapper? = null,
    val priceColor: ColorWrapper? = null,
    val salesPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val showPrice: Boolean? = null,
    val showTitle: Boolean? = null,
    val showLowestPrice: Boolean? = null,
    override val products: List<ProductListItem>? = null,
) : StorylyLayer2(), ProductLayerContent

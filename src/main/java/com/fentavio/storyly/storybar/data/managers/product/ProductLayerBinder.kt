/*
 * Hands the products of the product store (hydrated by the host or loaded by the product
 * fallback) to the product layers of a group's stories: each layer gets, per product group it
 * names, the products of that group it names (all of the group when it names only the group),
 * with their wishlist state. A layer none of whose products is in the store keeps no product data
 * and shows what its own entries carry.
 */
package com.fentavio.storyly.storybar.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.data.LayerData
import com.fentavio.storyly.storybar.data.ProductLayerContent
import com.fentavio.storyly.storybar.data.StoryContent
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class ProductLayerBinder(private val store: ProductStore) : (StoryGroupItem) -> Unit {
    override fun invoke(group: StoryGroupItem) {
        val productGroups = store.productGroups.value
        val wishlist = store.wishlistProductIds.value
        for (story in group.stories) {
            val layers = story.storyContent.layers.map { item ->
                val named = (item?.storylyLayer as? ProductLayerContent)?.products ?: return@map item
                val groups = named.groupBy { entry ->
                    entry.productGroupId ?: productGroups.values.flatten().firstOrNull { it.productId == entry.productId }?.productGroupId
                }.mapNotNull { (groupId, entries) ->
                    val products = productGroups[groupId ?: return@mapNotNull null] ?: return@mapNotNull null
                    val ids = entries.mapNotNull { it.productId }
                    products.filter { ids.isEmpty() || it.productId in ids }.takeIf { it.isNotEmpty() }
                }
                groups.flatten().forEach { product: STRProductItem -> product.wishlist = product.productId in wishlist }
                item.copy(storylyProductLayerItem = if (groups.isEmpty()) null else LayerData(groups))
            }
            story.storyContent = StoryContent(layers, story.storyContent.actionUrl)
        }
    }
}

/*
 * Products of the story bar: the ids the stories name, and the products by product group id,
 * hydrated by the host or loaded by the product fallback.
 */
package com.fentavio.storyly.storybar.data.managers.product

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.storybar.data.ProductLayerContent
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class ProductStore {
    val productIds: SyncProperty<Set<ProductInformation>> = SyncProperty(emptySet())
    val productGroups: SyncProperty<Map<String, List<STRProductItem>>> = SyncProperty(emptyMap())
    val wishlistProductIds: SyncProperty<Set<String>> = SyncProperty(emptySet())

    /**
     * Collects the products the groups name, and those their stories' product layers name.
     */
    fun loadProducts(groups: List<StoryGroupItem>?) {
        productIds.value = groups.orEmpty().flatMap { group ->
            group.products.orEmpty().values.map { ProductInformation(productId = it.productId, productGroupId = it.productGroupId) } +
                group.stories.flatMap { it.storyContent.layers }.flatMap { (it?.storylyLayer as? ProductLayerContent)?.products.orEmpty() }
                    .map { ProductInformation(productId = it.productId, productGroupId = it.productGroupId) }
        }.toSet()
    }
}

/*
 * Holds product group data in a SyncProperty and uses it to fill each item of a SwipeCardData with
 * the products of that item's group.
 */
package com.fentavio.storyly.swipecard.data.managers.product;

import com.fentavio.storyly.core.data.model.product.STRProductItem;
import com.fentavio.storyly.coreinternal.data.model.ProductInformation;
import com.fentavio.storyly.coreinternal.util.SyncProperty;
import com.fentavio.storyly.swipecard.data.model.SwipeCardData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ProductGroupAssigner {

    /**
     * Starts as an empty map from group id to product list, so before it is filled every item gets
     * an empty list.
     */
    public final SyncProperty<Map<String, List<STRProductItem>>> productGroups = new SyncProperty<>(MapsKt.emptyMap());
    public final SyncProperty<Set<ProductInformation>> productIds = new SyncProperty<>(new LinkedHashSet<>());

    // Replaces each product's value with the products of its group (empty if the group is unknown).
    public final void applyProductGroups(SwipeCardData swipeCardData) {
        Map items;
        // Null data or a null items map leaves everything unchanged.
        if (swipeCardData != null && (items = swipeCardData.getItems()) != null) {
            for (Map.Entry entry : (Set<Map.Entry>) items.entrySet()) {
                ProductInformation key = (ProductInformation) entry.getKey();
                // For example, with productGroups {g1: [p1, p2]}, an item whose group id is g1
                // gets [p1, p2].
                List groupProducts = (List) ((Map) this.productGroups.getValue()).get(key.getProductGroupId());
                if (groupProducts == null) {
                    groupProducts = CollectionsKt.emptyList();
                }
                // Only existing keys are rewritten, so the map keeps its size and key order while
                // its values change.
                swipeCardData.getItems().put(key, groupProducts);
            }
        }
    }
}

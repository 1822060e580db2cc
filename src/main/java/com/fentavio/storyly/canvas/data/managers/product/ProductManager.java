/*
 * Keeps product groups keyed by group id, plus an ordered set of selected product information,
 * both in SyncProperty holders. applyProductGroups walks the items of a CanvasData and, for each
 * item that carries product data, copies that group's product list onto it. It reads the current
 * productGroups value when it runs, so groups set afterwards reach media items only on a later
 * call.
 */
package com.fentavio.storyly.canvas.data.managers.product;

import com.fentavio.storyly.canvas.data.model.CanvasData;
import com.fentavio.storyly.canvas.data.model.CanvasMediaItem;
import com.fentavio.storyly.canvas.data.model.ProductData;
import com.fentavio.storyly.core.data.model.product.STRProductItem;
import com.fentavio.storyly.coreinternal.data.model.ProductInformation;
import com.fentavio.storyly.coreinternal.util.SyncProperty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ProductManager {
    // keys: product group id
    // values: Items
    public final SyncProperty<Map<String, List<STRProductItem>>> productGroups = new SyncProperty<>(MapsKt.emptyMap());
    /**
     * LinkedHashSet drops duplicate entries and keeps the remaining ones in insertion order.
     */
    public final SyncProperty<Set<ProductInformation>> selectedProductIds = new SyncProperty<>(new LinkedHashSet<>());

    public final void applyProductGroups(CanvasData data) {
        // A null CanvasData is ignored, so nothing is changed.
        if(data == null) return;
        for(CanvasMediaItem mediaItem: (ArrayList<CanvasMediaItem>) data.getItems()) {
            ProductData productData = mediaItem.getProductData();
            if(productData != null) {
                List items = (List) ((Map) this.productGroups.getValue()).get(productData.getInfo().getProductGroupId());
                // A group id with no entry in the map gets an empty list instead of null, so that
                // item's earlier products are replaced rather than kept.
                if(items == null) items = CollectionsKt.emptyList();
                productData.setItems(items);
            }
        }
    }
}

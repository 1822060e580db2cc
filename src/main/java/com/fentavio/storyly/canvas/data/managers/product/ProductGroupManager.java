/*
 * Fills in the product list of each media item in a CanvasData from a shared map keyed by product
 * group id. productGroups starts as an empty map, so attaching before it is replaced gives every
 * item an empty list.
 */
package com.fentavio.storyly.canvas.data.managers.product;

import com.fentavio.storyly.canvas.data.model.CanvasData;
import com.fentavio.storyly.canvas.data.model.CanvasMediaItem;
import com.fentavio.storyly.canvas.data.model.ProductData;
import com.fentavio.storyly.coreinternal.util.SyncProperty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class ProductGroupManager {

    /**
     * Read through getValue on every lookup, so a map set from outside is seen by the next attach
     * call.
     */
    public final SyncProperty productGroups = new SyncProperty(MapsKt.emptyMap());

    /**
     * The LinkedHashSet keeps the ids in the order they were added.
     */
    public final SyncProperty groupIds = new SyncProperty(new LinkedHashSet());

    /**
     * A null canvasData is a no-op, and items without productData are skipped. An unknown group id
     * yields an empty list rather than null.
     */
    public final void attachProductGroups(@Nullable CanvasData canvasData) {
        if (canvasData != null) {
            for (CanvasMediaItem mediaItem : (ArrayList<CanvasMediaItem>) canvasData.getItems()) {
                ProductData productData = mediaItem.productData;
                if (productData != null) {
                    List list = (List) ((Map) this.productGroups.getValue()).get(productData.info.getProductGroupId());
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    productData.items = list;
                }
            }
        }
    }
}

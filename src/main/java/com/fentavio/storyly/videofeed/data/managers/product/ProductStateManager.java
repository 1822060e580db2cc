/*
 * Rebuilds product state from a list of story groups and marks which stories are loaded.
 * updateProducts refills the shared productInfos set with one ProductInformation for every product
 * entry. It then reads productMap to find product lists in which no productId is already a key,
 * and gathers the first fallback id of each such list. Finally it sets every story's loaded flag
 * to whether its storyId is among those fallback ids. All three properties are wrapped in
 * SyncProperty and start empty, and productMap is only read here.
 */
package com.fentavio.storyly.videofeed.data.managers.product;

import com.fentavio.storyly.core.data.model.product.STRProductItem;
import com.fentavio.storyly.coreinternal.data.model.ProductInformation;
import com.fentavio.storyly.coreinternal.util.SyncProperty;
import com.fentavio.storyly.videofeed.data.ProductInfoEntry;
import com.fentavio.storyly.videofeed.data.StorylyGroupItem;
import com.fentavio.storyly.videofeed.data.StorylyItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ProductStateManager {
    public final SyncProperty<Map<String, List<STRProductItem>>> productMap;
    public final SyncProperty<Set<ProductInformation>> productInfos;
    public final SyncProperty<Set<String>> fallbackIds;


    public ProductStateManager() {
        this.productMap = new SyncProperty<>(MapsKt.emptyMap());
        this.productInfos = new SyncProperty<>(new LinkedHashSet<>());
        this.fallbackIds = new SyncProperty<>(new LinkedHashSet<>());
    }

    /**
     * Clears productInfos before anything else, so even a null list leaves it empty. Example: a
     * product list [p1 with fallback f1, p2] with productMap keys {p3} adds f1, and a story whose
     * storyId is f1 becomes loaded. If the keys held p2 instead, nothing is added for that list.
     */
    public final void updateProducts(List<StorylyGroupItem> groups) {
        productInfos.getValue().clear();
        // Fallback ids of product groups that have no entry in the product map
        Set<String> fallbackIdsToLoad = new LinkedHashSet();
        if (groups != null) {
            for (StorylyGroupItem storylyGroupItem : groups) {
                if (storylyGroupItem.getProducts() != null) {
                    label_loop:
                    for (List<ProductInfoEntry> productEntries : storylyGroupItem.getProducts()) {
                        Set<ProductInformation> infos = productInfos.getValue();
                        // The initial capacity is the entry count of the inner list.
                        ArrayList newInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(productEntries, 10));
                        Iterator<ProductInfoEntry> it = productEntries.iterator();
                        while (it.hasNext()) {
                            ProductInfoEntry entry = it.next();
                            newInfos.add(new ProductInformation(entry.fallbackId, entry.productId, entry.productGroupId));
                        }
                        // Entries are added whether or not the list is skipped below, so
                        // productInfos covers every product entry of every group.
                        infos.addAll(newInfos);
                        if (!productEntries.isEmpty()) {
                            for (ProductInfoEntry productInfoEntry : productEntries) {
                                // One productId already present in productMap is enough to skip
                                // the whole list and go on to the next one through the label.
                                if (CollectionsKt.contains(productMap.getValue().keySet(), productInfoEntry.productId)) {
                                    continue label_loop;
                                }
                            }
                        }
                        // An empty list has no first entry and adds nothing; only the first
                        // entry's fallbackId counts, and a null fallbackId is skipped.
                        ProductInfoEntry firstEntry = CollectionsKt.firstOrNull(productEntries);
                        if (firstEntry != null) {
                            String fallbackId = firstEntry.fallbackId;
                            if (fallbackId != null) {
                                fallbackIdsToLoad.add(fallbackId);
                            }
                        }
                    }
                }
            }
        }
        // With no groups there are no stories to mark, so the method stops after clearing
        // productInfos.
        if (groups == null) {
            return;
        }
        Iterator<StorylyGroupItem> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            for (StorylyItem storylyItem : groupIterator.next().getStories()) {
                // Every story's flag is overwritten, to true or to false, so a flag set by an
                // earlier call does not survive this one.
                storylyItem.setLoaded(fallbackIdsToLoad.contains(storylyItem.getStoryId()));
            }
        }
    }
}

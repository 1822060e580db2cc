/*
 * Holds banner product state in three SyncProperty holders: a product map that starts empty and
 * two insertion-ordered id sets for selected and visible items. refreshSelection clears the
 * selected ids and then recomputes each banner item's locked flag against a selection set.
 */
package com.fentavio.storyly.banner.data.managers.product;

import com.fentavio.storyly.banner.data.BannerItem;
import com.fentavio.storyly.coreinternal.util.SyncProperty;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.MapsKt;

public final class ProductStateManager {
  public final SyncProperty productMap = new SyncProperty(MapsKt.emptyMap());

  public final SyncProperty selectedIds = new SyncProperty((Set) (new LinkedHashSet()));

  public final SyncProperty visibleIds = new SyncProperty((Set) (new LinkedHashSet()));

  public final void refreshSelection(List<BannerItem> items) {
    ((Set)this.selectedIds.getValue()).clear();
    // LinkedHashSet keeps insertion order, and contains lookups on it are constant time.
    Set selectedItems = (Set)(new LinkedHashSet());
    if (items != null) {
      Iterator iterator = items.iterator();

      // items are only visited here; nothing is added to selectedItems
      while(iterator.hasNext()) {
        iterator.next();
      }
    }

    if (items != null) {
      Iterator itemIterator = items.iterator();

      while(itemIterator.hasNext()) {
        BannerItem item = (BannerItem)itemIterator.next();
        // locked becomes true only for items whose itemId is in selectedItems. A null list skips
        // both passes, but selectedIds has already been emptied by then.
        item.locked = selectedItems.contains(item.itemId);
      }
    }

  }
}

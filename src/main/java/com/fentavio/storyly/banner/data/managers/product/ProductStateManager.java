/*
 * Holds banner product state in three SyncProperty holders: a product map that starts empty and
 * two insertion-ordered id sets for selected and visible items. refreshSelection refills the
 * selected ids with the products of every layer of the items, hands each layer the products the
 * product map holds for them, and then recomputes each banner item's locked flag against a
 * selection set.
 */
package com.fentavio.storyly.banner.data.managers.product;

import com.fentavio.storyly.banner.data.BannerItem;
import com.fentavio.storyly.banner.data.BannerItemMedia;
import com.fentavio.storyly.banner.data.BannerLayerItem;
import com.fentavio.storyly.banner.data.ContainerLayer;
import com.fentavio.storyly.core.data.model.product.STRProductItem;
import com.fentavio.storyly.coreinternal.data.model.ProductInformation;
import com.fentavio.storyly.coreinternal.util.SyncProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;

public final class ProductStateManager {
  public final SyncProperty<Map<String, List<STRProductItem>>> productMap = new SyncProperty(MapsKt.emptyMap());

  public final SyncProperty<Set<ProductInformation>> selectedIds = new SyncProperty((Set) (new LinkedHashSet()));

  public final SyncProperty<Set<String>> visibleIds = new SyncProperty((Set) (new LinkedHashSet()));

  public final void refreshSelection(List<BannerItem> items) {
    ((Set)this.selectedIds.getValue()).clear();
    // LinkedHashSet keeps insertion order, and contains lookups on it are constant time.
    Set selectedItems = (Set)(new LinkedHashSet());
    if (items != null) {
      Iterator iterator = items.iterator();

      // Every layer's products are selected, and each gets the products of its group that the
      // product map holds with the same product id (an empty list before any product data).
      while(iterator.hasNext()) {
        BannerItemMedia media = ((BannerItem) iterator.next()).getLazyTrackingData().getValue();
        if (media != null) {
          selectLayers(media.getLayers());
        }
      }
    }

    if (items != null) {
      Iterator itemIterator = items.iterator();

      while(itemIterator.hasNext()) {
        BannerItem item = (BannerItem)itemIterator.next();
        // locked becomes true only for items whose itemId is in selectedItems. A null list skips
        // both passes, but selectedIds has already been emptied by then.
        item.setLocked(selectedItems.contains(item.getItemId()));
      }
    }

  }

  // Containers are walked to any depth, their background layer first and then their children.
  private void selectLayers(List<BannerLayerItem> layers) {
    if (layers == null) {
      return;
    }
    for (BannerLayerItem layer : layers) {
      if (layer == null) {
        continue;
      }
      if (layer.getLayer() instanceof ContainerLayer) {
        ContainerLayer container = (ContainerLayer) layer.getLayer();
        List<BannerLayerItem> nested = new ArrayList<>();
        nested.add(container.getBgLayer());
        if (container.getLayers() != null) {
          nested.addAll(container.getLayers());
        }
        selectLayers(nested);
      }
      if (layer.getProduct() == null) {
        continue;
      }
      for (Map.Entry<ProductInformation, List<Object>> entry : layer.getProduct().getProducts().entrySet()) {
        ProductInformation info = entry.getKey();
        selectedIds.getValue().add(info);
        List<Object> products = new ArrayList<>();
        List<STRProductItem> group = productMap.getValue().get(info.getProductGroupId());
        if (group != null) {
          for (STRProductItem product : group) {
            if (product.getProductId().equals(info.getProductId())) {
              products.add(product);
            }
          }
        }
        entry.setValue(products);
      }
    }
  }

}

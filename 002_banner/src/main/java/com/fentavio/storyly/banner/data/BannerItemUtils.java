/*
 * Decides whether a tree of banner items contains an action item. listHasAction and isActionItem
 * call each other, so containers are walked to any depth.
 */
package com.fentavio.storyly.banner.data;

import java.util.Iterator;
import java.util.List;

public abstract class BannerItemUtils {
    /**
     * Returns false for null or empty input and stops at the first item that qualifies, for
     * example the second image in a list of five.
     */
    public static final boolean listHasAction(List bannerItems) {
        if (bannerItems != null) {
            if (!bannerItems.isEmpty()) {
                Iterator it = bannerItems.iterator();
                while (it.hasNext()) {
                    if (isActionItem((BannerItem) it.next())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    // Containers count as action items when their background layer or any child is one.
    public static final boolean isActionItem(BannerItem bannerItem) {
        // A null item or a null component fails every instanceof test below, so the method returns
        // false.
        BannerLayerComponentFactory it = bannerItem != null ? bannerItem.component : null;
        if (it instanceof BannerImageItem) {
            return true;
        }
        if (it instanceof BannerContainerItem) {
            BannerContainerItem container = (BannerContainerItem) it;
            if (!isActionItem(container.bgLayer) && !listHasAction(container.items)) {
                return false;
            }
            return true;
        }
        return false;
    }
}

/*
 * Decides whether a tree of banner layers contains a video layer. listHasAction and isActionItem
 * call each other, so containers are walked to any depth.
 */
package com.fentavio.storyly.banner.data;

import java.util.Iterator;
import java.util.List;

public abstract class BannerItemUtils {
    /**
     * Returns false for null or empty input and stops at the first item that qualifies, for
     * example the second video in a list of five.
     */
    public static final boolean listHasAction(List bannerItems) {
        if (bannerItems != null) {
            if (!bannerItems.isEmpty()) {
                Iterator it = bannerItems.iterator();
                while (it.hasNext()) {
                    if (isActionItem((BannerLayerItem) it.next())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    // Containers count as action items when their background layer or any child is one.
    public static final boolean isActionItem(BannerLayerItem bannerItem) {
        // A null item or a null layer fails every instanceof test below, so the method returns
        // false.
        BannerLayerComponentFactory it = bannerItem != null ? bannerItem.getLayer() : null;
        if (it instanceof BannerVideoLayer) {
            return true;
        }
        if (it instanceof ContainerLayer) {
            ContainerLayer container = (ContainerLayer) it;
            if (!isActionItem(container.getBgLayer()) && !listHasAction(container.getLayers())) {

                return false;
            }
            return true;
        }
        return false;
    }
}

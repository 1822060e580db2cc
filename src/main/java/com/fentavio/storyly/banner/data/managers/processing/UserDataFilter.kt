/*
 * Mutates banner items in place against the user data of the config's placement. Each item's
 * declared user fields are compared with the placement's user data keys, which sets both
 * visibility and the matching attributes.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig

/**
 * Adjusts the state of [BannerData] items that depend on user data:
 * - If the item's user fields are not all present in the placement's user data, the item gets hidden
 * - The item gets the placement's user data entries whose keys are among its user fields
 */
@Suppress("DEPRECATION")
internal class UserDataFilter {
    /**
     * Only items whose user fields are all contained in the placement's user data keys stay visible,
     * every other item with user fields is hidden.
     *
     * The placement's user data entries matching the item's user fields
     * are set as the item's attributes.
     */
    fun applyPlacementFilter(
        config: STRWidgetConfig,
        widgetData: BannerData
    ): BannerData {
        val widgetConfig = config

        // Items with null or empty user fields are skipped, so their isHidden and attributes keep
        // whatever values they already had.
        widgetData.items.forEach { item ->
            item.userFields?.let { itemUserFields ->
                if (itemUserFields.isNotEmpty()) {
                    // Example: with placement keys {a, b}, fields [a] stay visible with attributes
                    // {a}, while fields [a, c] are hidden but still get attributes {a}. With no
                    // placement keys every such item is hidden and its attributes are empty.
                    item.isHidden = widgetConfig.placement.userData.keys.isEmpty() ||
                        !widgetConfig.placement.userData.keys.containsAll(itemUserFields)

                    item.attributes = widgetConfig.placement.userData
                        .filterKeys(itemUserFields::contains)
                }
            }
        }
        // Returns the same instance it received, now modified.
        return widgetData
    }
}

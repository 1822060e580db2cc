package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.storybar.data.WidgetData2

/**
 * Attaches to each group in [WidgetData2] the placement user data for the keys it declares,
 * and flags groups whose declared keys are not all present in that user data.
 */
internal object WidgetUserDataBinder {

    fun bind(config: STRWidgetConfig, data: WidgetData2): WidgetData2 {
        data.storyGroups.forEach { group ->
            val groupUserDataKeys = group.userDataKeys
            // Groups that declare no keys keep whatever flag and user data they already had.
            if (!groupUserDataKeys.isNullOrEmpty()) {
                // Example: declared keys x and y with placement data holding only x flags the
                // group as missing; empty placement data always flags it.
                group.hasMissingUserData = config.placement.userData.keys.let { configUserDataKeys ->
                    configUserDataKeys.isEmpty() || !configUserDataKeys.containsAll(groupUserDataKeys)
                }
                group.userData = config.placement.userData.filterKeys { it in groupUserDataKeys }
            }
        }
        return data
    }
}

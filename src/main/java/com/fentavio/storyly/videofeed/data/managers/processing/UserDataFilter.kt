/*
 * Hides each story group whose required user fields are not all present in the placement's user
 * data, and copies the matching user values onto that group.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.videofeed.data.StorylyWidgetData

internal object UserDataFilter {

    fun filterByUserData(
        config: STRWidgetConfig,
        data: StorylyWidgetData
    ): StorylyWidgetData {

        data.groupItems.forEach { group ->
            group.userFields?.let { userProps ->
                if (userProps.isNotEmpty()) {
                    val definedUser = config.placement.userData

                    // Hidden unless every required user field is defined
                    val isHidden = definedUser.keys.run {
                        // Example: userFields age and city, with user data holding only age, leave
                        // the group hidden and extraFields holding just age. Groups with null or
                        // empty userFields keep their state, and the same data object is changed
                        // in place and returned.
                        !isNotEmpty() || !containsAll(userProps)
                    }

                    group.isHidden = isHidden

                    group.extraFields = definedUser.filter { user ->
                        userProps.contains(user.key)
                    }
                }
            }
        }
        return data
    }
}

/*
 * Selects groups that are shown: true only when a group is both not hidden and enabled.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem

internal object VisibleGroupPredicate : (StoryGroupItem) -> Boolean {
    override fun invoke(group: StoryGroupItem): Boolean = !group.isHidden && group.stories.any { it.isActive }
}

/*
 * Returns each group's sortOrder as an untyped value, for use wherever a group selector is
 * expected.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem

internal object GroupFieldSelector : (StoryGroupItem) -> Any? {
    override fun invoke(group: StoryGroupItem): Any? = group.sortOrder
}

/*
 * Function object that returns true only for groups whose type is Sponsored, for use as a filter
 * predicate.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.StoryGroupType

internal object SponsoredGroupFilter: (StoryGroupItem) -> Boolean {
    override fun invoke(group: StoryGroupItem): Boolean = group.type == StoryGroupType.Sponsored
}

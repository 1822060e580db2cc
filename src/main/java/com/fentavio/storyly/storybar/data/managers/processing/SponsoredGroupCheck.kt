/*
 * Predicate object that returns true only for story groups of type Sponsored, for use wherever a
 * (StoryGroupItem) -> Boolean is expected.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.StoryGroupType

internal object SponsoredGroupCheck: (StoryGroupItem) -> Boolean {
    override fun invoke(group: StoryGroupItem): Boolean = group.type == StoryGroupType.Sponsored
}

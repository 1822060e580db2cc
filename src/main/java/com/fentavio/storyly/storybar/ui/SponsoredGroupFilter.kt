/*
 * Predicate singleton that keeps only story group items whose type is Sponsored.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.StoryGroupType

internal object SponsoredGroupFilter : (StoryGroupItem) -> Boolean {
    override fun invoke(group: StoryGroupItem): Boolean =
        group.type == StoryGroupType.Sponsored
}

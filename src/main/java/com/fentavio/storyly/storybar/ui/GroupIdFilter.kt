/*
 * Predicate matching items whose string id parses to an Int in the list; an id that does not parse
 * becomes null and never matches.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class GroupIdFilter(
    private val ids: ArrayList<Int>
) : (StoryGroupItem) -> Boolean {
    override fun invoke(group: StoryGroupItem): Boolean =
        ids.contains(group.id.toIntOrNull())
}

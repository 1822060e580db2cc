/*
 * Function object that exposes a group's stories as a lazy Sequence of untyped elements.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem

internal object GroupItemsSequence: (StoryGroupItem) -> Sequence<Any?> {
    override fun invoke(group: StoryGroupItem): Sequence<Any?> = group.stories.asSequence()
}

/*
 * A predicate that is true for items whose enabled flag is false.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.data.StorylyItem

internal object UnhiddenItemFilter : Function1<StorylyItem, Boolean> {
    override fun invoke(item: StorylyItem): Boolean = !item.enabled
}

/*
 * Backs StoryHeaderHolder.storylyCurrentIndex. Each change is pushed to pagerView, and the pager's
 * accessibility description is rebuilt from a one-based position and the group's story count. For
 * example, index 2 in a group of 5 passes 3 and 5.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import com.fentavio.storyly.storybar.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StoryIndexObserver(
    private val holder: StoryHeaderHolder,
    private val storyGroup: HeaderPresenter
) :
    ObservableProperty<Int?>(
        null
    ) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        holder.pagerView.storylyCurrentIndex = holder.storylyCurrentIndex

        // A null index or a missing group passes null into the format arguments.
        val currentIndex = holder.storylyCurrentIndex?.plus(1)
        val totalCount = storyGroup.storylyGroupItem?.stories?.size
        holder.binding.stHeaderPagerView.contentDescription = storyGroup.localizationManager.getLocalizedString(
            R.string.st_desc_story_index, currentIndex.toString(), totalCount.toString()
        )
    }
}

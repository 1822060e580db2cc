/*
 * Rebuilds the header each time a non-null group item is assigned. The container is hidden and
 * emptied, and a new holder is built on a freshly inflated StoryHeaderBinding: StoryHeaderHolder
 * for Default groups and StoryHeaderPresenter for every other type. The new holder's root is added
 * before the container is shown again.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.LayoutInflater
import android.view.View
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.databinding.StoryHeaderBinding
import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class HeaderRebuildObserver(
    private val storyGroup: HeaderPresenter
) : ObservableProperty<StoryGroupItem?>(
    null
) {
    override fun afterChange(property: KProperty<*>, oldValue: StoryGroupItem?, newValue: StoryGroupItem?) {
        // Assigning null leaves the current header in place.
        val groupItem = newValue ?: return

        // Reset view
        storyGroup.holder.visibility = View.GONE
        storyGroup.holder.removeAllViews()

        // Create header view by type
        storyGroup.headerView = when (groupItem.type) {
            StoryGroupType.Default -> StoryHeaderHolder(
                storyGroup,
                StoryHeaderBinding.inflate(LayoutInflater.from(storyGroup.holder.context))
            )
            else -> StoryHeaderPresenter(
                storyGroup,
                StoryHeaderBinding.inflate(LayoutInflater.from(storyGroup.holder.context))
            )
        }

        // Render view
        storyGroup.holder.addView(storyGroup.headerView.parentBinding.binding.root)
        storyGroup.holder.visibility = View.VISIBLE
    }
}

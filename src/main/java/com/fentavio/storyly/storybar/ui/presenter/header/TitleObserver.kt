/*
 * Backs the header's story item: on each story it shows the group's title and gives the icon and
 * title container the group title as its accessibility text.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import com.fentavio.storyly.storybar.data.StoryItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TitleObserver(
    private val holder: BaseHeaderHolder,
    private val storyGroup: HeaderPresenter
) : ObservableProperty<StoryItem?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?) {
        val title = storyGroup.storylyGroupItem?.title.orEmpty()
        holder.parentBinding.titleView.text = title
        holder.parentBinding.iconTitleContainer.contentDescription = title
    }
}

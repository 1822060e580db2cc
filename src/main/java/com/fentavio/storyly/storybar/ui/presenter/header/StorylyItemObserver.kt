/*
 * Backs StoryHeaderHolder.storylyItem. After every assignment, it forwards the holder's item to
 * storylyItemObserver through setValue. It then shows the share button only when
 * storyGroup.canShare accepts that item, and hides it otherwise.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.View
import com.fentavio.storyly.storybar.data.StoryItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StorylyItemObserver(
    private val holder: StoryHeaderHolder,
    private val storyGroup: HeaderPresenter
) :
    ObservableProperty<StoryItem?>(
        null
    ) {
    override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?) {
        holder.storylyItemObserver.setValue(holder, BaseHeaderHolder::storylyItem, holder.storylyItem)
        holder.binding.shareButton.visibility =
            if (HeaderPresenter.canShare(storyGroup, holder.storylyItem)) View.VISIBLE else View.GONE
    }
}

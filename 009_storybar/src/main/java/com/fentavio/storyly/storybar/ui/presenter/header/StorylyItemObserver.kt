/*
 * Backs StoryHeaderHolder.storylyItem. After every assignment, it forwards the holder's item to
 * storylyItemObserver through setValue. It then shows the share button only when
 * storyGroup.canShare accepts that item, and hides it otherwise.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.View
import com.fentavio.storyly.storybar.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StorylyItemObserver(
    private val holder: StoryHeaderHolder,
    private val storyGroup: HeaderPresenter
) :
    ObservableProperty<StorylyItem?>(
        null
    ) {
    override fun afterChange(property: KProperty<*>, oldValue: StorylyItem?, newValue: StorylyItem?) {
        holder.storylyItemObserver.setValue(holder, BaseHeaderHolder::storylyItem, holder.storylyItem)
        holder.binding.shareButton.visibility =
            if (storyGroup.canShare(holder.storylyItem)) View.VISIBLE else View.GONE
    }
}

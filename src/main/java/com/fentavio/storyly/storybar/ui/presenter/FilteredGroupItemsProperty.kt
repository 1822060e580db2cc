/*
 * This delegate runs after each assignment and pushes the new group list, without Redirect groups,
 * into the presenter's story bar view.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class FilteredGroupItemsProperty(
    initialValue: ArrayList<StoryGroupItem>,
    private val presenter: StoryPresenterDialog
) : ObservableProperty<List<StoryGroupItem>>(
    initialValue
) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<StoryGroupItem>,
        newValue: List<StoryGroupItem>
    ) {
        // The stored value keeps Redirect groups, while the view gets a filtered copy as a new
        // mutable list. The initial value is never pushed, because afterChange runs only on
        // assignment.
        presenter.storyBarView.value.storylyGroupItems = newValue.filter { groupItem ->
            groupItem.type != StoryGroupType.Redirect
        }.toMutableList()
    }
}

/*
 * Function object that forwards a selected story group item and its index to the widget's
 * selectStoryGroup.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class GroupItemSelectionHandler(
    private val widget: StoryBarWidget
) : (StoryGroupItem, Int) -> Unit {
    override fun invoke(groupItem: StoryGroupItem, index: Int) {
        widget.onStoryGroupSelected(groupItem, index)
    }
}

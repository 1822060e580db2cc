/*
 * Supplies a group item callback that ignores its argument, for places that need an action value
 * but no behavior.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.StoryGroupItem

// Group item action that does nothing.
internal class NoOpGroupItemAction : (StoryGroupItem) -> Unit {
    override fun invoke(storylyGroupItem: StoryGroupItem) = Unit

    /**
     * One shared instance is enough because the class holds no state.
     */
    companion object {
        // Shared instance of the no-op action.
        val defaultInstance: NoOpGroupItemAction = NoOpGroupItemAction()
    }
}

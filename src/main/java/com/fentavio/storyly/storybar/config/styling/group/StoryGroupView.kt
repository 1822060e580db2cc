package com.fentavio.storyly.storybar.config.styling.group

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.storybar.ui.model.StoryGroup

/**
 * A cell of the story bar: shows one story group, or a placeholder for null.
 */
abstract class StoryGroupView(context: Context) : FrameLayout(context) {
    abstract fun bindGroup(storyGroup: StoryGroup?)
}

/**
 * Makes the cell views of the story bar.
 */
abstract class StoryGroupViewFactory {
    abstract fun createView(): StoryGroupView
}

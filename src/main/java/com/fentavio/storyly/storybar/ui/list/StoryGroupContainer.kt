/*
 * Construction picks a group view factory from the setting's type, creates one view and adds it at
 * wrap-content size. After that, every assignment to storylyGroupItem pushes the item's story
 * group into that same view.
 */
package com.fentavio.storyly.storybar.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.config.styling.group.StoryGroupView
import com.fentavio.storyly.storybar.config.styling.group.StoryGroupViewFactory
import com.fentavio.storyly.storybar.data.StoryGroupItem
import kotlin.properties.Delegates

/**
 * [FrameLayout] that hosts the group view built for [setting] and rebinds it whenever [storylyGroupItem] changes.
 */
@SuppressLint("ViewConstructor")
internal class StoryGroupContainer(
    context: Context,
    val config: StoryBarConfig,
    val setting: StoryBarInstanceSettings,
) : FrameLayout(context, null, 0) {

    internal var storyGroupView: StoryGroupView? = null

    /**
     * The observer runs on every assignment, even of an equal item, and assigning null binds null
     * into the view.
     */
    var storylyGroupItem: StoryGroupItem? by Delegates.observable<StoryGroupItem?>(null) { _, _, _ ->
        (storyGroupView as? StoryBarItemView)?.storylyGroupItem = storylyGroupItem
        storyGroupView?.bindGroup(storylyGroupItem?.toStoryGroup())
    }

    init {
        // Only LIST uses ListGroupViewFactory, and every other type gets RectGroupViewFactory.
        val viewFactory: StoryGroupViewFactory = com.fentavio.storyly.storybar.ui.list.StoryGroupViewFactory(context, setting)
        val groupView = viewFactory.createView()
        // The view is kept in a field so the observer can rebind it later without searching the
        // children.
        storyGroupView = groupView
        addView(groupView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }
}

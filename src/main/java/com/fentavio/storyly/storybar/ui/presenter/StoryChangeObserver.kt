/*
 * Property delegate that starts at null and rebuilds the touch handling whenever a new non-null
 * story is assigned. It picks a video tap handler or a layout-aware tap handler based on the story
 * type. It then creates a new gesture detector whose listeners all route into that handler, so
 * both objects on the shared state are replaced together.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.ui.model.StoryType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StoryChangeObserver(private val presenter: PresenterState) : ObservableProperty<StoryItem?>(null)
{
    override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?)
    {
        // Assigning null returns early and keeps the previous handler and detector in place.
        val story = newValue ?: return

        presenter.actionHandler = if (story.storyType == StoryType.LongVideo) {
            VideoActionHandler(presenter)
        } else {
            LayoutAwareTapHandler(presenter)
        }

        // actionHandler has to be set before this step, because each listener reference captures
        // presenter.actionHandler when it is constructed.
        presenter.actionManager = TouchGestureDetector().apply {
            singleTapListener = ClickActionRef(presenter.actionHandler)
            doubleTapListener = DoubleClickActionRef(presenter.actionHandler)
            swipeListener = SwipeActionRef(presenter.actionHandler)
            longPressListener = LongPressActionRef(presenter.actionHandler)
            gestureEndListener = TouchUpReference(presenter.actionHandler)
        }
    }
}

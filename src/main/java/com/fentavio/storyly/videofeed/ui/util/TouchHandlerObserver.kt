/*
 * Acts as a property delegate: every non-null StorylyItem assigned through it gives the controller
 * a new HandlerPair built from the controller itself, then a new TouchGestureDetector as holder
 * whose five callbacks all wrap that same pair. Assigning null changes nothing, so the old
 * detector stays.
 */
package com.fentavio.storyly.videofeed.ui.util

import com.fentavio.storyly.videofeed.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Rebuilds the action handler and the gesture detector whenever a non-null item is set.
internal class TouchHandlerObserver(val touchHandler: ItemGestureController) :
    ObservableProperty<StorylyItem?>(initialValue = null) {
    override fun afterChange(property: KProperty<*>, oldValue: StorylyItem?, newValue: StorylyItem?) {
        if (newValue == null) return
        // Set first so the callbacks below capture this new pair.
        touchHandler.actionHandler = HandlerPair(touchHandler)
        touchHandler.holder = TouchGestureDetector().apply {
            clickCallback = OnClickFunction(touchHandler.actionHandler)
            doubleClickCallback = OnDoubleClickFunction(touchHandler.actionHandler)
            swipeCallback = OnSwipeFunction(touchHandler.actionHandler)
            longPressCallback = OnLongPressFunction(touchHandler.actionHandler)
            touchUpCallback = OnTouchUpFunction(touchHandler.actionHandler)
        }
    }
}

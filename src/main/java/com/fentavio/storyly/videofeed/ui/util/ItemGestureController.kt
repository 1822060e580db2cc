/*
 * Holds the gesture handling of one feed item: the handlers a gesture ends in (click, press to
 * resume, pause, overlay visibility, horizontal swipe) and the TouchGestureDetector that turns
 * touches into them. Setting storylyItem rebuilds the detector and its handler pair through
 * TouchHandlerObserver, so gestures only work once an item is bound.
 */
package com.fentavio.storyly.videofeed.ui.util

import com.fentavio.storyly.videofeed.data.StorylyItem

internal class ItemGestureController {
    var actionHandler: HandlerPair = HandlerPair(this)
    var holder: TouchGestureDetector? = null

    var clickHandler: (() -> Unit)? = null
    var pressHandler: (() -> Unit)? = null
    var swipeHandler: (() -> Unit)? = null
    var tapHandler: ((Boolean) -> Unit)? = null
    var dismissHandler: (() -> Unit)? = null

    private val touchObserver = TouchHandlerObserver(this)
    var storylyItem: StorylyItem? by touchObserver
}

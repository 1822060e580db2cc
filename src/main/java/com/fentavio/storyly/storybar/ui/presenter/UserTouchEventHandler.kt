/*
 * Sends each raw touch event to the gesture detector. Before that, it stores the host view's
 * current width and height as the detector's offset, so tap zones follow the latest view size. If
 * the detector's actionManager is null, the event is dropped.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.view.MotionEvent

internal class UserTouchEventHandler(private val presenter: StoryBarPresenter) : (MotionEvent) -> Unit
{
    override fun invoke(event: MotionEvent)
    {
        val gestureDetector = presenter.actionManager
        val dimensions = presenter
        gestureDetector.offset = Pair(dimensions.width, dimensions.height)
        gestureDetector.actionManager?.onTouchEvent(event)
    }
}

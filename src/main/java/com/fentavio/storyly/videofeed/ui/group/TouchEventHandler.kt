/*
 * Passes each touch event to the touch handler of the group view's action manager; when no handler
 * is set, the event is dropped.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.MotionEvent

internal class TouchEventHandler(private val groupView: ReelsGroupView) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        val actionManager = groupView.actionManager
        val parentArea = groupView.binding.root.width to groupView.binding.root.height
        actionManager.holder?.onTouchEvent(event)
    }
}

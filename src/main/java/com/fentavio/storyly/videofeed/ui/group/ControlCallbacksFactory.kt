/*
 * Builds a new ItemGestureController on every call and wires each gesture to the group. Clicks and
 * taps, with their visibility argument, are forwarded; presses resume; dismissals re-enable
 * horizontal scrolling; swipes pause playback.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.ui.util.ItemGestureController

internal class ControlCallbacksFactory(
    private val group: ReelsGroupView
) : Function0<ItemGestureController> {

    override fun invoke(): ItemGestureController {
        return ItemGestureController().apply {
            clickHandler = {
                ReelsGroupView.togglePlayback(group)
            }
            dismissHandler = {
                group.reelsLayerContainerView.horizontalScrollActive = true
            }
            swipeHandler = {
                // Pause only while playback is running
                if (group.currentState == GroupPlayState.Started) {
                    group.pausePlayback()
                }
            }
            tapHandler = {
                ReelsGroupView.setChromeVisible(group, it)
            }
            pressHandler = {
                group.resumePlayback()
            }
        }
    }
}

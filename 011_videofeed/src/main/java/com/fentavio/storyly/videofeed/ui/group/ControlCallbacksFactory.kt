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
                group.onClick()
            }
            dismissHandler = {
                group.layerContainer.horizontalScrollActive = true
            }
            swipeHandler = {
                // Pause only while playback is running
                if (group.playState == GroupPlayState.Started) {
                    group.pausePlayback()
                }
            }
            tapHandler = {
                group.onOverlayVisibilityChange(it)
            }
            pressHandler = {
                group.resume()
            }
        }
    }
}

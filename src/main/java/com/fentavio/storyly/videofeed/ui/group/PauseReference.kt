/*
 * Callable reference that pauses the given group view.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class PauseReference(private val receiver: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        receiver.pausePlayback()
    }
}

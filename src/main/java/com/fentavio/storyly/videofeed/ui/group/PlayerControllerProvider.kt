/*
 * Creates a new PlayerController around the given PlayerHolder each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class PlayerControllerProvider(
    private val playerHolder: PlayerHolder,
) : () -> PlaybackProgressPoller {
    override operator fun invoke(): PlaybackProgressPoller {
        return PlaybackProgressPoller(playerHolder)
    }
}

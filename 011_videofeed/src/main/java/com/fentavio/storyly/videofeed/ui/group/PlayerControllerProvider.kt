/*
 * Creates a new PlayerController around the given PlayerHolder each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.group

class PlayerControllerProvider(
    private val playerHolder: PlayerHolder,
) : () -> PlayerController {
    override operator fun invoke(): PlayerController {
        return PlayerController(playerHolder)
    }
}

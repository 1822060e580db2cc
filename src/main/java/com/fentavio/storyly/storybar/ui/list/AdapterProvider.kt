/*
 * Each call wraps the holder in a new StoryBarAdapter, typed as Any, so callers must cast it.
 */
package com.fentavio.storyly.storybar.ui.list

internal class AdapterProvider(
    private val holder: StoryBarPlayerHolder
) : Function0<Runnable> {

    override fun invoke(): Runnable {
        return PlaybackPositionPoller(holder)
    }
}

/*
 * Hands a possibly null seconds value to the container's onSessionTimeUpdated listener, if one is
 * set.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class SessionTimeForwarder(
    private val presenter: StoryLayerContainer
) : Function1<Long?, Unit> {
    override fun invoke(seconds: Long?) {
        seconds?.let { presenter.onSessionTimeUpdated?.invoke(it) }
    }
}

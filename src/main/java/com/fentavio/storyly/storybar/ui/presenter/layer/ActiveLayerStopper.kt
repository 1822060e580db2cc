/*
 * Pauses the container's time manager only if its state is 2, and otherwise does nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class ActiveLayerStopper(
    private val presenter: StoryLayerContainer
) : Function0<Unit> {
    override fun invoke() {
        val tm = StoryLayerContainer.timeManagerOf(presenter)
        if (tm.state == 2) {
            tm.pause()
        }
    }
}

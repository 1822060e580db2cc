/*
 * Forwards a parameterless callback to the presenter's release method.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ReleaseAction(private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        storyBar.release()
    }
}

/*
 * Adapts StoryBarPresenter.resume to a () -> Unit callback, used as the footer's onUserResume.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ResumeFunction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.resume()
    }
}

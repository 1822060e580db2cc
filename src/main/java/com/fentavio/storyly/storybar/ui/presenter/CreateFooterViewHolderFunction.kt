/*
 * Creates a StoryFooter over the presenter's footer view holder binding and localization manager.
 * It wires the footer's pause, resume and seek callbacks back to the presenter through small
 * forwarding objects. Each call builds a new footer with new wrappers.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.ui.presenter.footer.StoryFooter

internal class CreateFooterViewHolderFunction(private val presenter: StoryBarPresenter) : () -> StoryFooter {
    override fun invoke(): StoryFooter {
        return StoryFooter(presenter.binding.stFooterViewHolder, presenter.localizationManager).apply {
            onUserPause = PauseFunction(this@CreateFooterViewHolderFunction.presenter)
            onUserResume = ResumeFunction(this@CreateFooterViewHolderFunction.presenter)
            onUserSeek = UserSeekFunction(this@CreateFooterViewHolderFunction.presenter)
            onUserSeekStarted = SeekStartedFunction(this@CreateFooterViewHolderFunction.presenter)
            onUserSeekEnded = SeekEndedFunction(this@CreateFooterViewHolderFunction.presenter)
        }
    }
}

/*
 * Passes the share type chosen through ShareDialog's onShareStory callback on to
 * StoryBarPresenter.shareStory.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.ui.presenter.share.StoryShareType

internal class ShareStoryFunction(private val presenter: StoryBarPresenter) : (StoryShareType) -> Unit {
    override fun invoke(share: StoryShareType) {
        presenter.shareStory(share)
    }
}

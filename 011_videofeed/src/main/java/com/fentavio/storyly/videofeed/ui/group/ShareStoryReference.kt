/*
 * Forwards the share type picked in the share dialog to the group view's shareStory.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.ui.presenter.share.StoryShareType

class ShareStoryReference(
    private val view: ReelsGroupView,
) : (StoryShareType) -> Unit {
    override fun invoke(storyShareType: StoryShareType) {
        view.apply { shareStory(storyShareType) }
    }
}

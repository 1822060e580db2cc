/*
 * Forwards the share type picked in the share dialog to the group view's shareStory.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.ui.presenter.share.ShareOption

internal class ShareStoryReference(
    private val view: ReelsGroupView,
) : (ShareOption) -> Unit {
    override fun invoke(storyShareType: ShareOption) {
        ReelsGroupView.shareStory(view, storyShareType)
    }
}

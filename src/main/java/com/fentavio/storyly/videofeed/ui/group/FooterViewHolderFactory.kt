/*
 * Builds the footer over the group view's footer holder view, using its localization manager and
 * config. The seek callback goes through a UserSeekReference, and seek start, end and progress go
 * to the group view's own methods.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.ui.group.footer.ReelsFooterView

internal class FooterViewHolderFactory(private val groupView: ReelsGroupView) : () -> ReelsFooterView {
    override fun invoke(): ReelsFooterView {
        return ReelsFooterView(
            container = groupView.binding.stFooterViewHolder,
            localizationManager = groupView.localizationManager,
            config = groupView.config
        ).apply {
            onUserSeek = UserSeekReference(groupView)
            // These method references are bound to this groupView instance when the footer is
            // created.
            onUserSeekStarted = groupView::onSeekStarted
            onUserSeekEnded = groupView::onSeekEnded
            onSeekProgressChanged = groupView::onSeekProgressChanged
        }
    }
}

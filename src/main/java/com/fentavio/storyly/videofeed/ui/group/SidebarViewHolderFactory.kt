/*
 * Creates a like-and-share sidebar holder over the view's sidebar binding; share requests open the
 * share dialog and likes send the Liked event.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context

internal class SidebarViewHolderFactory(
    private val context: Context,
    private val view: ReelsGroupView,
) : () -> LikeShareViewHolder {
    override operator fun invoke(): LikeShareViewHolder =
        LikeShareViewHolder(
            container = view.binding.reelsSidebarViewHolder,
            config = view.config,
        ).apply {
            onShareRequest = ShareDialogLauncher(context, view)
            onLike = LikeEventSender(view)
        }
}
